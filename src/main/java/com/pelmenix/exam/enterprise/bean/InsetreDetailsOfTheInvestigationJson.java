/*
 * Carries a voteid string, a saccount string and votedetail, a list of integer lists, in one
 * mutable holder whose setters store their arguments unchanged. The nested lists are kept by
 * reference, so their sizes and contents are whatever the caller built.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class InsetreDetailsOfTheInvestigationJson {

    private String voteid;
    private String saccount;
    private List<List<Integer>> votedetail;

    public String getVoteid() {
        return voteid;
    }

    public void setVoteid(String voteid) {
        this.voteid = voteid;
    }

    public String getSaccount() {
        return saccount;
    }

    public void setSaccount(String saccount) {
        this.saccount = saccount;
    }

    public List<List<Integer>> getVotedetail() {
        return votedetail;
    }

    public void setVotedetail(List<List<Integer>> votedetail) {
        this.votedetail = votedetail;
    }
}
