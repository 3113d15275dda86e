/*
 * Gson target for the model_list reply, holding a status string and a list of template entries,
 * each with its own list of child names. Gson fills the private fields by name, so each field name
 * must match its JSON key.
 */
package com.example.utx.PersonalTailor;

import java.util.ArrayList;

public class Modeltailoermodel {
private String status;
    /**
     * One element per template; Modeltailoerlist builds its rows and resolves item clicks from
     * this list by index.
     */
    private ArrayList<Info> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<Info> info) {
        this.info = info;
    }

    /**
     * One template entry; Modeltailoerlist reads ec_name, ec_shenhe, shuoming, ec_status,
     * ec_content and ec_id from it.
     */
    public class Info {
        private String ec_id;
        private String ec_epid;
        private String ec_name;
        private String shuoming;
        private String ec_status;
        private String ec_shenhe;
        private String ec_content;
        /**
         * Holds the entry's nested children array, each item carrying only ne_name.
         */
        private ArrayList<Children> children;

        public ArrayList<Children> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<Children> children) {
            this.children = children;
        }

        public String getEc_id() {
            return ec_id;
        }

        public void setEc_id(String ec_id) {
            this.ec_id = ec_id;
        }

        public String getEc_epid() {
            return ec_epid;
        }

        public void setEc_epid(String ec_epid) {
            this.ec_epid = ec_epid;
        }

        public String getEc_name() {
            return ec_name;
        }

        public void setEc_name(String ec_name) {
            this.ec_name = ec_name;
        }

        public String getShuoming() {
            return shuoming;
        }

        public void setShuoming(String shuoming) {
            this.shuoming = shuoming;
        }

        public String getEc_status() {
            return ec_status;
        }

        public void setEc_status(String ec_status) {
            this.ec_status = ec_status;
        }

        public String getEc_shenhe() {
            return ec_shenhe;
        }

        public void setEc_shenhe(String ec_shenhe) {
            this.ec_shenhe = ec_shenhe;
        }

        public String getEc_content() {
            return ec_content;
        }

        public void setEc_content(String ec_content) {
            this.ec_content = ec_content;
        }
        /**
         * One element of the children array, a JSON object with an ne_name key.
         */
        public class Children{
            private String ne_name;

            public String getNe_name() {
                return ne_name;
            }

            public void setNe_name(String ne_name) {
                this.ne_name = ne_name;
            }
        }
    }
}
