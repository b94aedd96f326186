/*
 * Enumerates tools, each carrying a description, score, max and level read through getters, and
 * nests its own TopicAction enum of topic actions with display texts and label classes.
 */
package com.elvator.enumrate;

public enum Tool {

    ESSENCE ("申请加精", 50, 3, 5),
    TOP ("置顶", 500, 3, 5),
    UNFORBIDDEN ("解禁", 500, 5, 7),
    SIGN ("补签", 20, 3, 5);

    private final String description;
    private final int score;
    private final int max;
    private final int level;

    /**
     * Arguments come in the order description, score, max, level; for example TOP has score 500,
     * max 3 and level 5.
     */
    private Tool(String description,int score,int max,int level)
    {
        this.description = description;
        this.score = score;
        this.max = max;
        this.level = level;
    }

    public String getDescription()
    {
        return this.description;
    }

    public int getScore()
    {
        return this.score;
    }

    public int getMax()
    {
        return this.max;
    }

    public int getLevel()
    {
        return this.level;
    }

    /**
     * Tool.TopicAction is a distinct type from the top-level TopicAction: it shares the first
     * eight constants but lacks ATTENTION and VOTE, and the two cannot be used in place of each
     * other.
     */
    public enum TopicAction {

        VISIT("浏览", "label-default"),
        FAVOUR("收藏", "label-warning"),
        ZAN("点赞", "label-warning"),
        REWARD("打赏", "label-danger"),
        REPORT("举报", "label-danger"),
        NEW("发帖", "label-warning"),
        REPLY("回复", "label-warning"),
        APPLY("报名", "label-default"),
        ;

        private final String description;
        private final String css;

        private TopicAction(String description, String css) {
            this.description = description;
            this.css = css;
        }

        public String getDescription() {
            return this.description;
        }

        public String getCss() {
            return this.css;
        }

    }

}
