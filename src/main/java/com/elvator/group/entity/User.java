/*
 * Carries one user's profile, login credentials, social-login ids, last location, ranking counters
 * and ban state as a mutable bean, mapped for Hibernate with dynamic updates so only changed
 * columns are written. Most members are plain accessors, and the behaviour lies in a few methods.
 * The ban end in forbiddenTime is shared by isForbidden, which tests it against the current time,
 * and by delayForbidden, which extends it. updateFrom merges an edited User into this one field by
 * field, each field with its own rule for when the incoming value wins. getTitle is computed from
 * exp rather than read from the title field.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.Gender;
import com.elvator.enumrate.Level;
import com.elvator.enumrate.UserType;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;
import com.mm.support.Fusion;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

/**
 * 点明圈用户
 *
 */
@ApiBeanDoc("点明圈用户")
@DynamicUpdate
public class User implements IVSBased, Serializable, Cloneable {

  /**
   * Fixed so that serialized User instances stay readable after compatible changes to the class.
   */
  private static final long serialVersionUID = -6902216883050106050L;

  @ApiBeanDoc("浏览量")
  private long traffic;

  public long getTraffic() {
    return traffic;
  }

  public void setTraffic(long traffic) {
    this.traffic = traffic;
  }

  @ApiBeanDoc("最后一登录的token")
  private String lastToken;

  public String getLastToken() {
    return lastToken;
  }

  public void setLastToken(String lastToken) {
    this.lastToken = lastToken;
  }

  @ApiBeanDoc("浏览清除时间")
  private Date visitStartDate;

  public Date getVisitStartDate() {
    return visitStartDate;
  }

  public void setVisitStartDate(Date visitStartDate) {
    this.visitStartDate = visitStartDate;
  }

  /**
   * Identifier exposed through the getId override that IVSBased requires.
   */
  @ApiBeanDoc("实体ID")
  private int id;

  @ApiBeanDoc("登录名")
  private String login;

  /**
   * Kept as given by setPassword; toString prints **** in its place when it is non-null, and
   * updateFrom replaces it only with a non-empty value.
   */
  @ApiBeanDoc("登录密码")
  private String password;

  @ApiBeanDoc("性别")
  private Gender gender;

  @ApiBeanDoc("昵称")
  private String nickname;

  @ApiBeanDoc("用户类型")
  private UserType ut;

  @ApiBeanDoc("生日")
  private Date birthday;

  @ApiBeanDoc("隶属学校ID")
  private int schoolId;

  @ApiBeanDoc("入学时间")
  private int schoolyear;

  @ApiBeanDoc("省份")
  private String province;

  @ApiBeanDoc("城市")
  private String city;

  @ApiBeanDoc("论坛签名")
  private String signature;

  @ApiBeanDoc("语音签名")
  private String voice;

  public String getVoice() {
    return voice;
  }

  public void setVoice(String voice) {
    this.voice = voice;
  }

  public Date getVdate() {
    return vdate;
  }

  public void setVdate(Date vdate) {
    this.vdate = vdate;
  }

  @ApiBeanDoc("语音签名创建时间")
  private Date vdate;

  @ApiBeanDoc("个人简介")
  private String introduction;

  /**
   * Stored and returned as set; getTitle does not consult it.
   */
  @ApiBeanDoc("等级")
  private int level;

  /**
   * Written by setTitle but read only by toString; getTitle ignores it and derives a title from
   * exp.
   */
  @ApiBeanDoc("头衔")
  private String title;

  @ApiBeanDoc("标签")
  private String tag;

  @ApiBeanDoc("创建时间")
  private Date cdate;

  @ApiBeanDoc("最后登陆时间")
  private Date lastTime;

  @ApiBeanDoc("最后登陆经度")
  private double longitude;

  @ApiBeanDoc("最后登陆纬度")
  private double latitude;

  /**
   * End of the site-wide ban: null, or a moment not after now, means no ban is in force, as
   * isForbidden tests; delayForbidden moves it forward.
   */
  @ApiBeanDoc("全站禁言时间")
  private Date forbiddenTime;

  @ApiBeanDoc("积分")
  private int points;

  @ApiBeanDoc("去年积分")
  private int pointsLastYear;

  /**
   * Input to getTitle; updateFrom copies it only when the incoming value is positive, so a zero
   * from a partial update leaves it unchanged.
   */
  @ApiBeanDoc("经验")
  private int exp;

  @ApiBeanDoc("外部账户:IM关联账户ID")
  private String imId;

  @ApiBeanDoc("圈号")
  private long groupid;

  @ApiBeanDoc("邀请人")
  private long invitation;

  @ApiBeanDoc("第三方登录QQ")
  private String qq;

  @ApiBeanDoc("第三方登录微信")
  private String weixin;

  @ApiBeanDoc("第三方登录微博")
  private String weibo;

  @ApiBeanDoc("封号原因")
  private String vsReason;

  /**
   * Validity flag read and written through the IVSBased accessors isVs and setVs.
   */
  @ApiBeanDoc("是否有效")
  private boolean vs;

  @ApiBeanDoc("当前等级排名")
  private long lv;

  @ApiBeanDoc("是否隐身")
  private boolean hidden;

  @ApiBeanDoc("是否共享位置")
  private boolean position;

  @ApiBeanDoc("距离:米")
  private double distance;

  @ApiBeanDoc("拼音")
  private String py;

  @ApiBeanDoc("连续人气榜天数")
  private int popularity;

  @ApiBeanDoc("连续收入榜天数")
  private int income;

  @ApiBeanDoc("连续贡献榜天数")
  private int ranking;

  @ApiBeanDoc("浏览数量")
  private int visitCount;

  @ApiBeanDoc("打赏数量")
  private int rewardCount;

  @ApiBeanDoc("发布的帖子数量")
  private int postTopicCount;

  @ApiBeanDoc("站内信未读数量")
  private int unreadMailCount;

  public String getPy() {
    return py;
  }

  public void setPy(String py) {
    this.py = py;
  }

  public int getRanking() {
    return ranking;
  }

  public void setRanking(int ranking) {
    this.ranking = ranking;
  }

  public int getPopularity() {
    return popularity;
  }

  public void setPopularity(int popularity) {
    this.popularity = popularity;
  }

  public int getIncome() {
    return income;
  }

  public void setIncome(int income) {
    this.income = income;
  }

  public int getPostTopicCount() {
    return postTopicCount;
  }

  public void setPostTopicCount(int postTopicCount) {
    this.postTopicCount = postTopicCount;
  }

  public int getVisitCount() {
    return visitCount;
  }

  public void setVisitCount(int visitCount) {
    this.visitCount = visitCount;
  }

  public int getRewardCount() {
    return rewardCount;
  }

  public void setRewardCount(int rewardCount) {
    this.rewardCount = rewardCount;
  }

  @Override
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Gender getGender() {
    return gender;
  }

  public void setGender(Gender gender) {
    this.gender = gender;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public UserType getUt() {
    return ut;
  }

  public void setUt(UserType ut) {
    this.ut = ut;
  }

  public Date getBirthday() {
    return birthday;
  }

  public void setBirthday(Date birthday) {
    this.birthday = birthday;
  }

  public int getSchoolId() {
    return schoolId;
  }

  public void setSchoolId(int schoolId) {
    this.schoolId = schoolId;
  }

  public int getSchoolyear() {
    return schoolyear;
  }

  public void setSchoolyear(int schoolyear) {
    this.schoolyear = schoolyear;
  }

  public String getIntroduction() {
    return introduction;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  @ApiBeanDoc("外部账户:点明账户的关联ID")
  private int userinfoid;

  public int getUserinfoid() {
    return userinfoid;
  }

  public void setUserinfoid(int userinfoid) {
    this.userinfoid = userinfoid;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public Date getCdate() {
    return cdate;
  }

  public void setCdate(Date cdate) {
    this.cdate = cdate;
  }

  public Date getLastTime() {
    return lastTime;
  }

  public void setLastTime(Date lastTime) {
    this.lastTime = lastTime;
  }

  public Date getForbiddenTime() {
    return forbiddenTime;
  }

  public void setForbiddenTime(Date forbiddenTime) {
    this.forbiddenTime = forbiddenTime;
  }

  public int getPoints() {
    return points;
  }

  public void setPoints(int points) {
    this.points = points;
  }

  public int getExp() {
    return exp;
  }

  public void setExp(int exp) {
    this.exp = exp;
  }

  public String getImId() {
    return imId;
  }

  public void setImId(String imId) {
    this.imId = imId;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public int getPointsLastYear() {
    return pointsLastYear;
  }

  public void setPointsLastYear(int pointsLastYear) {
    this.pointsLastYear = pointsLastYear;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public boolean isVs() {
    return vs;
  }

  @Override
  public void setVs(boolean vs) {
    this.vs = vs;
  }

  public long getGroupid() {
    return groupid;
  }

  public void setGroupid(long groupid) {
    this.groupid = groupid;
  }

  public long getInvitation() {
    return invitation;
  }

  public void setInvitation(long invitation) {
    this.invitation = invitation;
  }

  public String getQq() {
    return qq;
  }

  public void setQq(String qq) {
    this.qq = qq;
  }

  public String getWeixin() {
    return weixin;
  }

  public void setWeixin(String weixin) {
    this.weixin = weixin;
  }

  public String getWeibo() {
    return weibo;
  }

  public void setWeibo(String weibo) {
    this.weibo = weibo;
  }

  public String getVsReason() {
    return vsReason;
  }

  public void setVsReason(String vsReason) {
    this.vsReason = vsReason;
  }

  public int getLevel() {
    return level;
  }

  /**
   * Recomputed on every call by Level.getTitleFromExp from exp, so the result follows changes to
   * exp without any call to setTitle.
   */
  public String getTitle() {
    return Level.getTitleFromExp(exp);
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public long getLv() {
    return lv;
  }

  public void setLv(long lv) {
    this.lv = lv;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public boolean isPosition() {
    return position;
  }

  public void setPosition(boolean position) {
    this.position = position;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  /**
   * Lengthens the ban by the given number of calendar days, counting from the current ban end
   * while it is still in the future and from now otherwise. Example: a ban ending 2 days from now
   * with days = 3 ends 5 days from now, while an expired or null ban with days = 3 ends 3 days
   * from now.
   */
  public void delayForbidden(int days) {
    Calendar c = Calendar.getInstance();
    Date forbiddenTime = getForbiddenTime();
    // Without this check an expired ban would be extended from its past end, and the new end could
    // still lie in the past.
    if (forbiddenTime != null && forbiddenTime.after(new Date())) {
      c.setTime(forbiddenTime);
    }
    // Calendar.DATE adds whole days in the default time zone; a negative value moves the end
    // earlier.
    c.add(Calendar.DATE, days);
    setForbiddenTime(c.getTime());
  }

  /**
   * True only while a non-null ban end lies strictly after the current time; a ban ending exactly
   * now counts as lifted.
   */
  public boolean isForbidden() {
    Date forbiddenTime = getForbiddenTime();
    return forbiddenTime != null && forbiddenTime.after(new Date());
  }

  /**
   * Merges the editable profile fields of another User into this one; an argument of any other
   * IVSBased type is ignored. Fields not handled below, such as id, vs, points and location, keep
   * their current values.
   */
  @Override
  public <T extends IVSBased> void updateFrom(final T another) {
    if (another instanceof User) {
      User user = (User) another;
      if (!Fusion.isEmpty(user.getNickname())) {
        this.setNickname(user.getNickname());
      }
      // Province and city move as a pair, and only when both are non-empty, so a half-filled
      // location cannot overwrite one without the other.
      if (!Fusion.isEmpty(user.getProvince()) && !Fusion.isEmpty(user.getCity())) {
        this.setCity(user.getCity());
        this.setProvince(user.getProvince());
      }
      // A school id of 0 or less is skipped, keeping the current school.
      if (user.getSchoolId() > 0) {
        this.setSchoolId(user.getSchoolId());
      }
      if (user.getBirthday() != null) {
        this.setBirthday(user.getBirthday());
      }
      // Copied whenever it differs, with no emptiness check, so an incoming 0 clears a stored
      // year.
      if (user.getSchoolyear() != this.schoolyear) {
        this.setSchoolyear(user.getSchoolyear());
      }
      if (!Fusion.isEmpty(user.getIntroduction())) {
        this.setIntroduction(user.getIntroduction());
      }
      // Copied unconditionally, so a null or empty incoming signature clears the stored one.
      this.setSignature(user.getSignature());
      if (!Fusion.isEmpty(user.getPassword())) {
        this.setPassword(user.getPassword());
      }
      if (!Fusion.isEmpty(user.getLogin())) {
        this.setLogin(user.getLogin());
      }
      if (user.getExp() > 0) {
        this.setExp(user.getExp());
      }
      if (user.getGender() != null) {
        this.setGender(user.getGender());
      }
      // Also unconditional, so a null incoming tag clears the stored one.
      this.setTag(user.getTag());
    }
  }

  /**
   * Only the SADMIN and ADMIN user types count as administrators; a null type does not.
   */
  public boolean isAdmin() {
    return getUt() != null && (getUt() == UserType.SADMIN || getUt() == UserType.ADMIN);
  }

  /**
   * Joins province and city with a space and puts nothing in place of null parts: province A and
   * city B give "A B", a null province gives " B" with a leading space, and both null give an
   * empty string.
   */
  public String getProvinceAndCity() {
    return (province == null ? "" : province) + (city == null ? "" : (" " + city));
  }

  public int getUnreadMailCount() {
    return unreadMailCount;
  }

  public void setUnreadMailCount(int unreadMailCount) {
    this.unreadMailCount = unreadMailCount;
  }

  /**
   * Shallow copy via Object.clone, so Date fields and other references are shared with the copy,
   * and changing a Date in place affects both objects.
   */
  @Override
  public Object clone() {
    Object o = null;
    try {
      // User implements Cloneable, so this call does not throw CloneNotSupportedException; if
      // anything is thrown, the method returns null.
      o = super.clone();
    } catch (Exception e) {}
    return o;
  }

  /**
   * Prints identity, profile and status fields with the password masked; lastToken,
   * visitStartDate, py and counters such as traffic, visitCount and unreadMailCount are left out.
   */
  @Override
  public String toString() {
    return "User{" +
        "id=" + id +
        ", userinfoid=" + userinfoid +
        ", imId='" + imId + '\'' +
        ", login='" + login + '\'' +
        ", password='" + (password == null ? null : "****") + '\'' +
        ", gender=" + gender +
        ", nickname='" + nickname + '\'' +
        ", ut=" + ut +
        ", birthday=" + birthday +
        ", schoolId=" + schoolId +
        ", schoolyear=" + schoolyear +
        ", province='" + province + '\'' +
        ", city='" + city + '\'' +
        ", signature='" + signature + '\'' +
        ", voice='" + voice + '\'' +
        ", vdate=" + vdate +
        ", introduction='" + introduction + '\'' +
        ", level=" + level +
        ", title='" + title + '\'' +
        ", tag='" + tag + '\'' +
        ", cdate=" + cdate +
        ", lastTime=" + lastTime +
        ", longitude=" + longitude +
        ", latitude=" + latitude +
        ", forbiddenTime=" + forbiddenTime +
        ", points=" + points +
        ", pointsLastYear=" + pointsLastYear +
        ", exp=" + exp +
        ", groupid=" + groupid +
        ", invitation=" + invitation +
        ", qq='" + qq + '\'' +
        ", weixin='" + weixin + '\'' +
        ", weibo='" + weibo + '\'' +
        ", vsReason='" + vsReason + '\'' +
        ", vs=" + vs +
        ", lv=" + lv +
        ", hidden=" + hidden +
        ", position=" + position +
        ", distance=" + distance +
        '}';
  }
}
