/*
 * Holds per-viewer boolean flags about a topic and its author, written through setters and read
 * through is-getters. It has no logic beyond storing the flags and building a string from some of
 * them.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;

import java.io.Serializable;

public class UserTopicState implements Serializable {
	@ApiBeanDoc("是否已经收藏")
	private boolean favoured;

	@ApiBeanDoc("是否已经点赞")
	private boolean zaned;

	/**
	 * isBlacklist, isForbidden, isFriend, isApply, isVote, isPlay and postUserForbidden have no
	 * private modifier. Classes in this package can therefore read or write them directly without
	 * going through the setters.
	 */
	@ApiBeanDoc("作者是否把我列入后名单")
	boolean isBlacklist;

	@ApiBeanDoc("作者是否屏蔽了我")
	boolean isForbidden;

	@ApiBeanDoc("作者是否为好友")
	boolean isFriend;

	@ApiBeanDoc("是否已经报名了此活动")
	boolean isApply;
	
	/**
	 * Unlike the flags around it, isAttention is private and reachable only through isAttention()
	 * and setAttention().
	 */
	@ApiBeanDoc("是否关注")
	private boolean isAttention;
	
	@ApiBeanDoc("是否已经投过票")
	boolean isVote;
	
	@ApiBeanDoc("是否已经打赏过此帖")
	boolean isPlay;
	
	@ApiBeanDoc("作者是否被禁言")
	boolean postUserForbidden;

	/**
	 * The accessors drop the is prefix, so JavaBeans introspection sees this property as attention
	 * rather than isAttention. The same holds for vote, play, apply, blacklist, forbidden and
	 * friend.
	 */
	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
	
	public boolean isVote() {
		return isVote;
	}

	public void setVote(boolean isVote) {
		this.isVote = isVote;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isApply() {
		return isApply;
	}

	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}

	public boolean isPostUserForbidden() {
		return postUserForbidden;
	}

	public void setPostUserForbidden(boolean postUserForbidden) {
		this.postUserForbidden = postUserForbidden;
	}
	
	public boolean isFavoured() {
		return favoured;
	}

	public void setFavoured(boolean favoured) {
		this.favoured = favoured;
	}

	public boolean isZaned() {
		return zaned;
	}

	public void setZaned(boolean zaned) {
		this.zaned = zaned;
	}

	public boolean isBlacklist() {
		return isBlacklist;
	}

	public void setBlacklist(boolean isBlacklist) {
		this.isBlacklist = isBlacklist;
	}

	public boolean isForbidden() {
		return isForbidden;
	}

	public void setForbidden(boolean isForbidden) {
		this.isForbidden = isForbidden;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * Prints only favoured, zaned, isBlacklist, isForbidden and isFriend. isApply, isAttention,
	 * isVote, isPlay and postUserForbidden do not appear in the output.
	 */
	@Override
	public String toString() {
		return "UserTopicState{favoured=" + favoured + ", zaned=" + zaned + ", isBlacklist=" + isBlacklist
				+ ", isForbidden=" + isForbidden + ", isFriend=" + isFriend + "}";
	}
}
