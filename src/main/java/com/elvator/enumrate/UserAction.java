/*
 * Defines each tracked user action with a label, an experience amount, a points amount and two
 * limit counts. All values are fixed per constant and read through the getters.
 */
package com.elvator.enumrate;

public enum UserAction {
	
	REGISTER("注册",0,0,0,0),
	LOGIN("登录",5,5,1,0),
	PASSWORD("修改密码",0,0,0,0),
	RESET("重设",0,0,0,0),
	BIND("绑定账户",100,100,1,1),
	NICKNAME("修改昵称",0,-200,0,0),
	VOICE("语音签名",0, -50,0,0),
	INFO("修改资料",100,100,1,1),
	DAYSIGN("每日签到",100,100,1,0),
	MONTHSIGN("30日签到",0, 100, 1, 0),	
	/**
	 * Arguments are positional, so INVITE gets exp 100, points 2, dayLimit 25 and allLimit 0; its
	 * experience and points differ, unlike most constants.
	 */
	INVITE("邀请好友",100,2,25,0),
	INVITECODE("邀请码",100,100,0,0),
	REPORT("举报",0,10,0,0),
	POSTTOPIC("发帖",20,20,3,0),
	REPLYTOPIC("回帖",0, 5, 5, 0),
	TOPTOPIC("置顶帖",50,50,0,0),
	ESSENCETOPIC("精华帖",50,50,0,0),
	ADMINADD("管理员奖励",1,1,0,0),
	REWARD("打赏",0,-1,0,0),
	GETREWARD("被打赏",0,1,0,0),
	TOOL("使用道具",1,1,0,0),
	CLOUDBIND("系统赠送",0,500,1,1),
	TOPICVOTEDEDUCT("发布投票贴扣除",0,-1000,0,0),
	TOPICVOTE("发布投票贴奖励",100,100,0,0),
	TOPICVOICEDEDUCT("发布语音帖扣除",0,-500,0,0),
	TOPICVOICE("发布语音帖奖励",50,50,0,0),
	REDEMPTION("兑换商品",0,0,0,0),
	CANCELTOP("取消置顶",0,0,0,0),
	CANCELESSENCE("取消加精",0,0,0,0),
	DELETETOPIC("删除帖子",0,0,0,0),
	POSTTOPICRANKINGLIST("贡献榜奖励",0,100,0,0),
	PORULARITYLIST("人气榜奖励",0, 100, 0, 0),
	INCOMELIST("收入榜奖励",0, 100, 0, 0),
	TOPICATTENTION("关注话题",5,5,0,0),
	/**
	 * These values negate TOPICATTENTION's 5 and 5, so following and then unfollowing nets zero if
	 * both amounts are applied as given.
	 */
	CANCELTOPICATTENTION("取消关注话题扣除",-5,-5,0,0),
	TAKETOPICATTENTION("参与话题讨论",15,15,0,0),
	DELETETAKETOPICATTENTION("删除话题讨论扣除",-15,-15,0,0),
	TAKETOPICVOTE("参与投票",5,5,0,0),
	POSTTOPICENTION("发布话题",10,10,0,0),
	DELTETOPICENTION("删除话题",-10,-10,0,0);
	
	private final String description;
	
	private final int exp;
	
	private final int points;
	
	private final int dayLimit;
	
	private final int allLimit;
	
	/**
	 * Argument order is description, exp, points, dayLimit, allLimit; all four numbers are ints,
	 * so swapping two compiles silently.
	 */
	UserAction(String description, int exp, int points, int dayLimit, int allLimit) {
		this.description = description;
		this.exp = exp;
		this.points = points;
		this.dayLimit = dayLimit;
		this.allLimit = allLimit;
	}

	public String getDescription() {
		return description;
	}

	public int getExp() {
		return exp;
	}

	public int getDayLimit() {
		return dayLimit;
	}

	public int getAllLimit() {
		return allLimit;
	}

	public int getPoints() {
		return points;
	}

	
}
