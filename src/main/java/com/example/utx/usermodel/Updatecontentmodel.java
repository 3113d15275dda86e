/*
 * Holds one nested data record as plain mutable fields: a list of Pl entries, a list of Users
 * entries, one Content record and one Ec_name tree whose Rel nodes each carry a list of Child
 * entries. Every leaf value is a String, and no method validates, parses or converts anything, so
 * all interpretation stays with callers. All nested classes are non-static inner classes, so each
 * instance is tied to an enclosing instance and is created through it, for example outer.new Pl().
 * Getters return the stored reference and setters keep the reference passed in, so nothing is
 * copied between callers.
 */
package com.example.utx.usermodel;

import java.util.ArrayList;

public class Updatecontentmodel {
    /**
     * Both lists start as null, not empty; getPel and getUser return null until a setter runs, so
     * code that iterates them needs a null check first.
     */
    private ArrayList<Pl> pel;
    private ArrayList<Users> user;
    /**
     * Typed Content despite its name; getEt_name below returns this whole object, whereas
     * Content.getEt_name returns a plain String.
     */
    private Content et_name;
    /**
     * Root of the Rel/Child tree; stays null until setEc_name is called.
     */
    private Ec_name ec_name;

    public Ec_name getEc_name() {
        return ec_name;
    }

    public void setEc_name(Ec_name ec_name) {
        this.ec_name = ec_name;
    }

    public ArrayList<Pl> getPel() {
        return pel;
    }

    /**
     * Stores the caller's list itself, so later adds or removes on that list change what getPel
     * returns, and the reverse.
     */
    public void setPel(ArrayList<Pl> pel) {
        this.pel = pel;
    }

    public ArrayList<Users> getUser() {
        return user;
    }

    public void setUser(ArrayList<Users> user) {
        this.user = user;
    }

    public Content getEt_name() {
        return et_name;
    }

    /**
     * Replaces the whole Content reference; passing null clears it, and the next getEt_name then
     * returns null.
     */
    public void setEt_name(Content et_name) {
        this.et_name = et_name;
    }

    /**
     * Inner class, so creating one needs an Updatecontentmodel, as in model.new Ec_name(); it only
     * wraps the rel list, which is null until set.
     */
    public class Ec_name {
        private ArrayList<Rel> rel;

        public ArrayList<Rel> getRel() {
            return rel;
        }

        public void setRel(ArrayList<Rel> rel) {
            this.rel = rel;
        }

        /**
         * Each node keeps its own ec_name String, which is separate from the outer Ec_name class
         * of the same spelling; children is null when never set, so an empty node and an unset one
         * read differently only if callers set an empty list.
         */
        public class Rel {
            private String ec_id;
            private String ec_epid;
            private String ec_name;
            private ArrayList<Child> children;

            public String getEc_epid() {
                return ec_epid;
            }

            public void setEc_epid(String ec_epid) {
                this.ec_epid = ec_epid;
            }

            public String getEc_id() {
                return ec_id;
            }

            public void setEc_id(String ec_id) {
                this.ec_id = ec_id;
            }

            public String getEc_name() {
                return ec_name;
            }

            public void setEc_name(String ec_name) {
                this.ec_name = ec_name;
            }

            public ArrayList<Child> getChildren() {
                return children;
            }

            public void setChildren(ArrayList<Child> children) {
                this.children = children;
            }

            /**
             * The tree stops at three levels: Child holds only ne_name and no further list, and
             * building one takes a Rel instance, for example rel.new Child(), which in turn needs
             * an Ec_name and an Updatecontentmodel.
             */
            public class Child {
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

    /**
     * Flat record whose five fields are all Strings; the pl_type here and the one in Users are
     * separate fields, and nothing in these classes keeps them in step.
     */
    public class Pl {

        private String np_id;
        private String np_name;
        private String np_phone;
        private String np_messtatus;
        private String pl_type;

        public String getNp_phone() {
            return np_phone;
        }

        public void setNp_phone(String np_phone) {
            this.np_phone = np_phone;
        }

        public String getNp_messtatus() {
            return np_messtatus;
        }

        public void setNp_messtatus(String np_messtatus) {
            this.np_messtatus = np_messtatus;
        }

        public String getPl_type() {
            return pl_type;
        }

        public void setPl_type(String pl_type) {
            this.pl_type = pl_type;
        }


        public String getNp_id() {
            return np_id;
        }

        public void setNp_id(String np_id) {
            this.np_id = np_id;
        }

        public String getNp_name() {
            return np_name;
        }

        public void setNp_name(String np_name) {
            this.np_name = np_name;
        }
    }

    /**
     * Record for one user; user_id is a String here, unlike the int user_id in User, so values
     * moving between the two classes need conversion by the caller.
     */
    public class Users {
        private String user_id;
        private String user_name;
        private String user_phone;
        private String pl_id;
        private String pl_type;
        private String pl_messtatus;

        public String getPl_messtatus() {
            return pl_messtatus;
        }

        public void setPl_messtatus(String pl_messtatus) {
            this.pl_messtatus = pl_messtatus;
        }

        public String getPl_type() {
            return pl_type;
        }

        public void setPl_type(String pl_type) {
            this.pl_type = pl_type;
        }

        public String getPl_id() {
            return pl_id;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * Twenty-one String fields, each with one getter and setter that store and return the value
     * unchanged; no field is checked, trimmed or parsed.
     */
    public class Content {
        private String et_aes;
        private String et_typeid;
        /**
         * et_pl_remind and pl_remind below are two distinct fields with their own accessors;
         * setting one leaves the other unchanged.
         */
        private String et_pl_remind;
        private String et_remind;
        private String et_epid;
        private String et_userid;
        private String et_hardid;
        private String et_id;
        private String et_name;
        private String et_time;
        private String et_address;
        private String et_lng;
        private String et_lat;
        private String et_type;
        private String et_content;
        private String pl_remind;
        private String et_lasttime;
        private String et_bank;
        private String et_frequency;
        private String et_kilometernum;
        private String et_lastet_kilometer;

        public String getEt_aes() {
            return et_aes;
        }

        public void setEt_aes(String et_aes) {
            this.et_aes = et_aes;
        }

        public String getEt_typeid() {
            return et_typeid;
        }

        public void setEt_typeid(String et_typeid) {
            this.et_typeid = et_typeid;
        }

        public String getEt_epid() {
            return et_epid;
        }

        public void setEt_epid(String et_epid) {
            this.et_epid = et_epid;
        }

        public String getEt_remind() {
            return et_remind;
        }

        public void setEt_remind(String et_remind) {
            this.et_remind = et_remind;
        }

        public String getEt_pl_remind() {
            return et_pl_remind;
        }

        public void setEt_pl_remind(String et_pl_remind) {
            this.et_pl_remind = et_pl_remind;
        }

        public String getEt_userid() {
            return et_userid;
        }

        public void setEt_userid(String et_userid) {
            this.et_userid = et_userid;
        }

        public String getEt_hardid() {
            return et_hardid;
        }

        public void setEt_hardid(String et_hardid) {
            this.et_hardid = et_hardid;
        }

        public String getEt_id() {
            return et_id;
        }

        public void setEt_id(String et_id) {
            this.et_id = et_id;
        }

        public String getEt_name() {
            return et_name;
        }

        public void setEt_name(String et_name) {
            this.et_name = et_name;
        }

        public String getEt_time() {
            return et_time;
        }

        public void setEt_time(String et_time) {
            this.et_time = et_time;
        }

        public String getEt_address() {
            return et_address;
        }

        public void setEt_address(String et_address) {
            this.et_address = et_address;
        }

        public String getEt_lng() {
            return et_lng;
        }

        public void setEt_lng(String et_lng) {
            this.et_lng = et_lng;
        }

        public String getEt_lat() {
            return et_lat;
        }

        public void setEt_lat(String et_lat) {
            this.et_lat = et_lat;
        }

        public String getEt_type() {
            return et_type;
        }

        public void setEt_type(String et_type) {
            this.et_type = et_type;
        }

        public String getEt_content() {
            return et_content;
        }

        public void setEt_content(String et_content) {
            this.et_content = et_content;
        }

        public String getPl_remind() {
            return pl_remind;
        }

        public void setPl_remind(String pl_remind) {
            this.pl_remind = pl_remind;
        }

        public String getEt_bank() {
            return et_bank;
        }

        public void setEt_bank(String et_bank) {
            this.et_bank = et_bank;
        }

        public String getEt_lasttime() {
            return et_lasttime;
        }

        public void setEt_lasttime(String et_lasttime) {
            this.et_lasttime = et_lasttime;
        }

        public String getEt_frequency() {
            return et_frequency;
        }

        public void setEt_frequency(String et_frequency) {
            this.et_frequency = et_frequency;
        }

        /**
         * This accessor pair is spelled kilometemum but reads and writes et_kilometernum, so
         * lookups that go through getter names and lookups that go through field names use
         * different keys for the same value.
         */
        public String getEt_kilometemum() {
            return et_kilometernum;
        }

        public void setEt_kilometemum(String et_kilometemum) {
            this.et_kilometernum = et_kilometemum;
        }

        public String getEt_lastet_kilometer() {
            return et_lastet_kilometer;
        }

        /**
         * The value is stored as given; any comparison with et_kilometernum needs both Strings
         * parsed by the caller.
         */
        public void setEt_lastet_kilometer(String et_lastet_kilometer) {
            this.et_lastet_kilometer = et_lastet_kilometer;
        }
    }
}
