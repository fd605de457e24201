/*
 * Holds the parsed reply for one survey: header carries its title and memo, and result holds one
 * entry per question, each with its content and a list of options. All fields come from the JSON
 * parser. setS is the only setter, so an option's checked state can be changed on the parsed
 * object itself.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

/**
 * Reply of GetDetailsOfTheInvestigation: the survey's header and its questions with their options.
 */
public class GetDetailsOfTheInvestigationBean {

    private String StatusCode;
    private List<HeaderBean> header;
    private List<ResultBean> result;

    public String getStatusCode() {
        return StatusCode;
    }

    /**
     * header is a list; callers read the title and memo from its entries.
     */
    public List<HeaderBean> getHeader() {
        return header;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class HeaderBean {
        private String title;
        private String memo;

        public String getTitle() {
            return title;
        }

        public String getMemo() {
            return memo;
        }
    }

    public static class ResultBean {
        private int MxID;
        private String content;
        private List<ProblemBean> problem;

        /**
         * The question's own id, which tells its answers apart from those of the other questions.
         */
        public int getMxID() {
            return MxID;
        }

        public String getContent() {
            return content;
        }

        public List<ProblemBean> getProblem() {
            return problem;
        }

        /**
         * One option: X is its text, S is 1 when it is checked and 0 when not.
         */
        public static class ProblemBean {
            private String X;
            private int S;

            public String getX() {
                return X;
            }

            public int getS() {
                return S;
            }

            /**
             * Lets a screen record a check or uncheck in the parsed reply, which can then be read
             * back from the same objects.
             */
            public void setS(int s) {
                S = s;
            }
        }
    }
}
