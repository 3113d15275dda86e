/*
 * Pairs a title with a list of Request entries, each holding five String fields; nothing is
 * validated or converted here.
 */
package com.example.utx.usermodel;

import java.util.List;

public class updatamodel {

    private String title;

    /**
     * Null until setText is called; setText keeps the passed list itself, so later changes to that
     * list show through getText.
     */
    private List<Request> text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Request> getText() {
        return text;
    }

    public void setText(List<Request> text) {
        this.text = text;
    }

    /**
     * Non-static inner class, so each Request is created through an updatamodel instance, for
     * example model.new Request().
     */
    public class Request {
        private String ud_id;
        private String ud_content;
        /**
         * Kept as a String; numeric use needs parsing by the caller.
         */
        private String ud_num;
        private String ud_time;
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUd_id() {
            return ud_id;
        }

        public void setUd_id(String ud_id) {
            this.ud_id = ud_id;
        }

        public String getUd_content() {
            return ud_content;
        }

        public void setUd_content(String ud_content) {
            this.ud_content = ud_content;
        }

        public String getUd_num() {
            return ud_num;
        }

        public void setUd_num(String ud_num) {
            this.ud_num = ud_num;
        }

        public String getUd_time() {
            return ud_time;
        }

        public void setUd_time(String ud_time) {
            this.ud_time = ud_time;
        }
    }
}
