package com.torsaria.cmyx.result.chat;

import java.util.List;

/**
 * The auto-reply card (message type 1108): a title and the questions one can ask, each with its
 * reply.
 */
public class AutomaticResponseRTS {
    private String answer;
    private List<ProblemBean> problem;

    public String getAnswer() {
        return answer;
    }

    public List<ProblemBean> getProblem() {
        return problem;
    }

    public static class ProblemBean {
        private int id;
        private String answer;
        private String reply;

        public int getId() {
            return id;
        }

        public String getAnswer() {
            return answer;
        }

        public String getReply() {
            return reply;
        }
    }
}
