/*
 * Holds the parsed survey list reply. Having only getters, it is filled by the JSON parser, and
 * callers read StatusCode before using result.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

/**
 * Reply of GetAllTrainingRequestionVote: the training needs surveys.
 */
public class GetAllTrainingRequestionVoteBean {

    /**
     * The status is text, so callers compare it as a string, not as a number.
     */
    private String StatusCode;
    private List<ResultBean> result;

    public String getStatusCode() {
        return StatusCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String title;
        /**
         * Closing time of the vote, "yyyy-MM-dd HH:mm:ss".
         */
        private String voteETime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Callers have to parse this text with the same pattern before comparing it with a time.
         */
        public String getVoteETime() {
            return voteETime;
        }
    }
}
