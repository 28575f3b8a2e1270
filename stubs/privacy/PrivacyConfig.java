package privacy;

/**
 * Stand-in for the host ad SDK's privacy settings; the adapters only check whether one is set.
 */
public class PrivacyConfig {
}
