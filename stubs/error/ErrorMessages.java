package error;

/**
 * Stand-in for the host ad SDK's table of error messages.
 */
public class ErrorMessages {
    public static String getMessage(int code) {
        switch (code) {
            case -5008:
                return "ad not ready";
            case -5014:
                return "no container or activity to show in";
            case -5100:
                return "the ad SDK refused to show";
            case 200000:
                return "no ad";
            default:
                return "error " + code;
        }
    }
}
