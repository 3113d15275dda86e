/*
 * Holds a user's keywords and the news found for each, in nested lists whose field names match the
 * keys of the JSON shape shown above.
 */
package com.example.utx.publicsentiment;

import java.util.ArrayList;

/**
 * The keywords of a user and the news found for each:
 * {"data":[{"id":"1","title":"<keyword>","children":[{"title":"<news title>","url":"<link>"}]}]}.
 */
public class Publiccsentimentmodels {
    /**
     * Null until it is set or filled from a reply; callers should check it before looping.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance needs an outer Publiccsentimentmodels instance to
     * be created.
     */
    public class Data {
        private String id;
        private String title;
        /**
         * The news items found for this keyword; may be null when the reply leaves out "children".
         */
        private ArrayList<Children> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Children> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<Children> children) {
            this.children = children;
        }
    }

    /**
     * Also non-static: one news item with its title and link.
     */
    public class Children {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
