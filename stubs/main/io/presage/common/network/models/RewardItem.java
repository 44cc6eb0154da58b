// Stand-in for the Ogury (Presage) SDK's reward.
package io.presage.common.network.models;

public class RewardItem {
}
