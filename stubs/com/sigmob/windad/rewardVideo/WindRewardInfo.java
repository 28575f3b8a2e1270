package com.sigmob.windad.rewardVideo;

/** Stand-in for the Sigmob SDK's reward details; the adapter reads none. */
public class WindRewardInfo {
}
