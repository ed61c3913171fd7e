/*
 * Holds the built lookup keys for the reward-show and unlock-click events, each being the event
 * name followed directly by "from".
 */
package com.taltalia.myeditor.module.ad.event;

public class EventKeys {

    public static final String rewardShowEventKey = EventLogHelper.buildEventKey("Ad_Video_Reward_Show", "from");
    public static final String unlockClickEventKey = EventLogHelper.buildEventKey("Ad_Video_Unlock_Click", "from");
 }
