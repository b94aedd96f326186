/*
 * Represents a forum post, either a thread or a reply to one, with its counters, moderation and
 * deletion state, author and section links, and fields used only by voice, vote and sign-up posts.
 * Most members are plain accessors, but a few derive values. getFid and getSname prefer the
 * attached Section over their own fields, and getAbstr falls back to an abstract built from the
 * content. applyDeleteContent rewrites the content of a deleted post, packNew sets the defaults
 * for a freshly created post, and shouldPush judges from the counters whether the post should be
 * pushed. The class is also its own Comparator, ordering topics by the creation date of each one's
 * first followed reply.
 */
package com.elvator.forum.entity;

import com.elvator.config.ForumConfig;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.group.entity.User;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IFieldId;
import com.mm.persistence.IVSBased;
import com.mm.support.Fusion;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 帖子
 */

@ApiBeanDoc("帖子")
@JsonInclude(JsonInclude.Include.NON_NULL)
@DynamicUpdate
public class Topic implements IVSBased, IFieldId, Serializable, Comparator<Topic> {

    /**
     * Fixed value that keeps serialized Topic instances readable across compatible field changes;
     * changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 2927360529829635439L;

    @ApiBeanDoc("实体ID")
    private int id;

    /**
     * 帖子类型
     */
    @ApiBeanDoc("帖子类型")
    private TopicType topicType;
    /**
     * 帖子用户状态
     */
    @ApiBeanDoc("帖子用户状态")
    private UserTopicState state;
    /**
     * 帖子状态
     */
    @ApiBeanDoc("帖子状态")
    private TopicDeleteType deleteType;
    /**
     * Exposed through isRead and setRead rather than accessors named after the field, so
     * bean-style tools see the property as read, not topicRead.
     */
    @ApiBeanDoc("是否已读")
    private boolean topicRead;

    public boolean isRead() {
        return topicRead;
    }

    public void setRead(boolean read) {
        topicRead = read;
    }

    /**
     * 主题帖子的ID =0:本身就是主题
     */
    @ApiBeanDoc("主题帖子的ID =0:本身就是主题")
    private int tid;

    /**
     * With NotFound IGNORE, Hibernate leaves this null instead of failing when the referenced
     * section row is missing; getFid and getSname then fall back to fid and sname.
     */
    @ApiBeanDoc("板块")
    @NotFound(action = NotFoundAction.IGNORE)
    private Section section;

    @ApiBeanDoc("所属的大板块")
    private int cid;
    @ApiBeanDoc("是否会员可见")
    private boolean memberOnly;
    /**
     * 本帖楼层
     */
    @ApiBeanDoc("本帖楼层")
    private int floor;

    /**
     * 回复的回帖ID,主题列表模式下为展示的回复ID
     */
    @ApiBeanDoc("回复的回帖ID,主题列表模式下为展示的回复ID")
    private int rid;

    /**
     * 回复的回帖楼层:暂时无用
     */
    @ApiBeanDoc("回复的回帖楼层:暂时无用")
    private int rfloor;

    /**
     * 置顶有效期:null 表示没有置顶
     */

    @ApiBeanDoc("置顶有效期:null 表示没有置顶")
    private Date topDate;

    /**
     * 是否设置为菁华
     */
    @ApiBeanDoc("是否精华")
    private boolean essence;

    /**
     * 加精时间
     */
    @ApiBeanDoc("加精时间")
    @Getter
    @Setter
    private Date essenceDate;

    /**
     * 申请加精时间
     */
    @ApiBeanDoc("加精时间")
    @Getter
    @Setter
    private Date applyEssenceDate;

    /**
     * 是否申请精华状态
     */
    @ApiBeanDoc("是否申请精华状态")
    private boolean preEssence;

    /**
     * 访问帖子价格
     */
    @ApiBeanDoc("查看价格")
    private int price;


    @ApiBeanDoc("删除时间")
    private Date deleteDate;

    /**
     * applyDeleteContent appends this to the content, after a newline, when the delete type is not
     * NORMAL and the reason is non-empty.
     */
    @ApiBeanDoc(value = "删除原因:管理员删除有效")
    private String deleteReason;
    /**
     * 回帖数量
     */
    @ApiBeanDoc("回帖数量")
    private int replies;

    /**
     * 摘要
     */
    @ApiBeanDoc("摘要")
    private String abstr;

    /**
     * 点赞数量
     */
    @ApiBeanDoc("点赞数量")
    private int zan;

    /**
     * 热度
     */
    @ApiBeanDoc("热度")
    private float hot;

    /**
     * 标题
     *
     * 回帖的标题为空
     * <=255
     */
    @ApiBeanDoc("标题,回帖的标题为空 <255")
    private String title;

    /**
     * 内容
     */
    @ApiBeanDoc("内容")
    private String content;


    /**
     * Replies attached for display; compare reads element 0 of this list, so topics being sorted
     * must have it filled.
     */
    @ApiBeanDoc("具体回复")
    private List<Topic> followedReplies;

    /**
     * 是否为顶部通知
     */
    @ApiBeanDoc("是否为顶部通知")
    private boolean snackBar;

    /**
     * 是否需要打赏
     */
    @ApiBeanDoc("是否需要打赏")
    @Getter
    @Setter
    private boolean play;

    /**
     * shouldPush returns false while this is true; isPushed is private, so within this class only
     * shouldPush reads the flag.
     */
    private boolean pushed;

    @ApiBeanDoc(value = "评论最热的用户:页面使用")
    private User hotUser;

    @ApiBeanDoc(value = "回复的用户:回复列表中使用")
    private User targetUser;

    @ApiBeanDoc(value = "收藏数量")
    @Getter
    @Setter
    private long collectCount;

    /**
     * Another Topic instance standing for the hottest reply; IGNORE yields null when the
     * referenced row is absent.
     */
    @ApiBeanDoc("最热回帖")
    @NotFound(action = NotFoundAction.IGNORE)
    private Topic hotTopic;

    @ApiBeanDoc("是否设置为精选")
    @Getter
    @Setter
    private boolean choiceness;

    @ApiBeanDoc("是否设置为话题")
    @Getter
    @Setter
    private boolean gambit;

    @ApiBeanDoc("话题关注的人数")
    @Getter
    @Setter
    private int gambitCount;

    @Getter
    @Setter
    private Category category;

    /**
     * Stored section name, returned by getSname only when no attached section supplies a non-null
     * title.
     */
    @Getter
    @Setter
    @ApiBeanDoc("所属版块")
    private String sname;


    /**
     * compare reads this field on each topic's first followed reply.
     */
    @ApiBeanDoc("发布时间")
    private Date cdate;
    /**
     * 最后回复时间 仅对主题有效
     */
    @ApiBeanDoc("最后回复时间 仅对主题有效")
    private Date rdate;

    @ApiBeanDoc("浏览量")
    private int traffic;

    /**
     * Null rather than an error when the user row is missing, so callers must check it before use.
     */
    @NotFound(action = NotFoundAction.IGNORE)
    @ApiBeanDoc("作者")
    private User postUser;


    /**
     * 是否只有公版版主可见/暂时无用
     */
    @ApiBeanDoc("是否只有公版版主可见/暂时无用")
    private boolean ut;

    public boolean isUt() {
        return ut;
    }

    public void setUt(boolean ut) {
        this.ut = ut;
    }

    @Getter
    @Setter
    private String shopData;


    @ApiBeanDoc("版主设置置顶操作的时间")
    @Getter
    @Setter
    private Date initialTopDate;



    @ApiBeanDoc("投票结束时间")
    @Getter
    @Setter
    private Date vedate;

    /**
     * Text form of the vote options, while voteOptions holds the list form; nothing in this class
     * keeps the two in step.
     */
    @ApiBeanDoc("投票选择/帖子类型为投票帖才有效/List<VoteOption>序列化")
    private String voteOption;

    @ApiBeanDoc("投票项")
    private List<VoteOption> voteOptions;

    @ApiBeanDoc("语音时长/语音帖有效")
    private long Speech;

    @ApiBeanDoc("储存地址/语音帖有效")
    private String stockpileLocation;

    @ApiBeanDoc("到期时间/语音帖有效")
    private Date stockpilePeriod;

    @ApiBeanDoc("报名人数/仅在是报名帖时有效")
    private int applySize;

    @ApiBeanDoc("报名开始/仅在是报名帖时有效")
    private Date bdate;

    @ApiBeanDoc("报名结束/仅在是报名帖时有效")
    private Date edate;

    /**
     * Fallback section id, returned by getFid only while section is null; setFid writes to the
     * section, never to this field.
     */
    @ApiBeanDoc("所属版块的ID")
    private int fid;

    /**
     * Sets only title, memberOnly and content; every other field keeps its Java default (0, false
     * or null) until set, and packNew supplies the creation defaults.
     */
    public Topic(String title, boolean memberOnly, String content) {
        this.title = title;
        this.memberOnly = memberOnly;
        this.content = content;
    }

    public Topic() {
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Lombok generates the accessors for this field and for playCount below; no explicit ones are
     * written.
     */
    @ApiBeanDoc(value = "投票总人数")
    @Getter
    @Setter
    private int voteOptionCount;

    @ApiBeanDoc(value = "评论总人数")
    @Getter
    @Setter
    private int playCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCdate() {
        return cdate;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public Date getRdate() {
        return rdate;
    }

    public void setRdate(Date rdate) {
        this.rdate = rdate;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public User getPostUser() {
        return postUser;
    }

    public void setPostUser(User postUser) {
        this.postUser = postUser;
    }

    /**
     * Prefers the attached section's id. For example, calling setFid(7) on a topic without a
     * section creates a Section with id 7, and getFid then returns 7 while fid stays 0.
     */
    public int getFid() {
        return section == null ? fid : section.getId();
    }

    /**
     * Creates an empty Section when none is attached. Otherwise it changes the id on the existing
     * Section object itself, so any other holder of that object sees the new id.
     */
    public void setFid(int fid) {
        if (section == null)
            section = new Section();
        section.setId(fid);
    }


    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getRfloor() {
        return rfloor;
    }

    /**
     * Private; within this class only packNew calls it, to reset rfloor to 0.
     */
    private void setRfloor(int rfloor) {
        this.rfloor = rfloor;
    }

    public int getTraffic() {
        return traffic;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }


    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }


    public Date getTopDate() {
        return topDate;
    }

    public void setTopDate(Date topDate) {
        this.topDate = topDate;
    }

    public boolean isEssence() {
        return essence;
    }


    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
    
    public TopicDeleteType getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(TopicDeleteType deleteType) {
        this.deleteType = deleteType;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(String delteReason) {
        this.deleteReason = delteReason;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    /**
     * These vs accessors implement IVSBased, and packNew sets the flag to true.
     */
    @Override
    public boolean isVs() {
        return vs;
    }

    @Override
    public void setVs(boolean vs) {
        this.vs = vs;
    }

    private boolean vs;

    /**
     * Returns the stored abstract when Fusion.isEmpty reports it non-empty; otherwise it derives
     * one from content with a limit of 64 and does not store it, so the result follows later
     * content changes.
     */
    public String getAbstr() {
        return !Fusion.isEmpty(abstr) ? abstr : Fusion.getAbstract(content, 64);
    }

    public void setAbstr(String abstr) {
        this.abstr = abstr;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public float getHot() {
        return hot;
    }

    public void setHot(float hot) {
        this.hot = hot;
    }

    public boolean isPreEssence() {
        return preEssence;
    }

    public void setPreEssence(boolean preEssence) {
        this.preEssence = preEssence;
    }

    public boolean isMemberOnly() {
        return memberOnly;
    }

    public void setMemberOnly(boolean memberOnly) {
        this.memberOnly = memberOnly;
    }

    /**
     * 是否已经推送
     */
    private boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    public UserTopicState getState() {
        return state;
    }

    public void setState(UserTopicState state) {
        this.state = state;
    }

    public Topic getHotTopic() {
        return hotTopic;
    }

    public void setHotTopic(Topic hotTopic) {
        this.hotTopic = hotTopic;
    }

    public boolean isSnackBar() {
        return snackBar;
    }

    public void setSnackBar(boolean snackBar) {
        this.snackBar = snackBar;
    }

    /**
     * 封装一个帖子(第一次创建)
     */
    public void packNew() {
        // Gives a new post vs true, NORMAL delete type, no essence, floor 1 and rfloor 0; tid,
        // cdate, the author and the counters are left untouched for the caller to set.
        setVs(true);
        setDeleteType(TopicDeleteType.NORMAL);
        setEssence(false);
        setFloor(1);
        setRfloor(0);
    }

    public List<Topic> getFollowedReplies() {
        return followedReplies;
    }

    public void setFollowedReplies(List<Topic> followedReplies) {
        this.followedReplies = followedReplies;
    }

    /**
     * An attached section's non-null title wins over the stored sname.
     */
    public String getSname() {
        return section == null || section.getTitle() == null ? sname : section.getTitle();
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    @Override
    public <T extends IVSBased> void updateFrom(T another) {
    }

    /**
     * A null or NORMAL delete type leaves content unchanged. Otherwise content becomes the delete
     * type's description, and a non-empty reason is added after a newline: description D with
     * reason R gives "D\nR". The prior content is not kept anywhere on this object.
     */
    public void applyDeleteContent() {
        if (deleteType != null && deleteType != TopicDeleteType.NORMAL) {
            setContent(deleteType.getDescription());
            if (!Fusion.isEmpty(deleteReason))
                setContent(getContent() + "\n" + deleteReason);
        }
    }

    /**
     * True when at least two of replies, traffic and zan are each strictly above HOT_TOPIC_TRAFFIC
     * and the topic is not yet pushed. With a threshold of 100, replies 150, traffic 120 and zan 10
     * give true; a value equal to 100 does not count.
     */
    public boolean shouldPush() {
        boolean repliesAndTrafficHot = getReplies() > ForumConfig.HOT_TOPIC_TRAFFIC
                && getTraffic() > ForumConfig.HOT_TOPIC_TRAFFIC;
        boolean zanAndTrafficHot = getZan() > ForumConfig.HOT_TOPIC_TRAFFIC
                && getTraffic() > ForumConfig.HOT_TOPIC_TRAFFIC;
        boolean zanAndRepliesHot = getZan() > ForumConfig.HOT_TOPIC_TRAFFIC
                && getReplies() > ForumConfig.HOT_TOPIC_TRAFFIC;
        // The pushed check is applied after the counter tests, so a pushed topic yields false
        // however high its counters are.
        return (repliesAndTrafficHot || zanAndTrafficHot || zanAndRepliesHot) && !isPushed();
    }

    public User getHotUser() {
        return hotUser;
    }

    public void setHotUser(User hotUser) {
        this.hotUser = hotUser;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public Date getEssenceDate() {
        return essenceDate;
    }

    public void setEssenceDate(Date essenceDate) {
        this.essenceDate = essenceDate;
    }

    public Date getApplyEssenceDate() {
        return applyEssenceDate;
    }

    public void setApplyEssenceDate(Date applyEssenceDate) {
        this.applyEssenceDate = applyEssenceDate;
    }

    public Date getInitialTopDate() {
        return initialTopDate;
    }

    public void setInitialTopDate(Date initialTopDate) {
        this.initialTopDate = initialTopDate;
    }

    /**
     * Sorts ascending by the cdate of each topic's first followed reply, and the receiving
     * instance is not consulted. An earlier first reply on t1 gives a negative result and puts t1
     * first. A null or empty list throws NullPointerException or IndexOutOfBoundsException, and a
     * null cdate on t1's first reply throws NullPointerException.
     */
    @Override
    public int compare(Topic t1, Topic t2) {
        return t1.getFollowedReplies().get(0).getCdate()
                .compareTo(t2.getFollowedReplies().get(0).getCdate());
    }

    public TopicType getTopicType() {
        return topicType;
    }

    public void setTopicType(TopicType topicType) {
        this.topicType = topicType;
    }

    public String getVoteOption() {
        return voteOption;
    }

    public void setVoteOption(String voteOption) {
        this.voteOption = voteOption;
    }

    public Date getStockpilePeriod() {
        return stockpilePeriod;
    }

    public void setStockpilePeriod(Date stockpilePeriod) {
        this.stockpilePeriod = stockpilePeriod;
    }

    public String getStockpileLocation() {
        return stockpileLocation;
    }

    public void setStockpileLocation(String stockpileLocation) {
        this.stockpileLocation = stockpileLocation;
    }

    public long getSpeech() {
        return Speech;
    }

    public void setSpeech(long speech) {
        Speech = speech;
    }

    public int getApplySize() {
        return applySize;
    }

    public void setApplySize(int applySize) {
        this.applySize = applySize;
    }

    public Date getBdate() {
        return bdate;
    }

    public void setBdate(Date bdate) {
        this.bdate = bdate;
    }

    public Date getEdate() {
        return edate;
    }

    public void setEdate(Date edate) {
        this.edate = edate;
    }

    public List<VoteOption> getVoteOptions() {
        return voteOptions;
    }

    public void setVoteOptions(List<VoteOption> voteOptions) {
        this.voteOptions = voteOptions;
    }

}
