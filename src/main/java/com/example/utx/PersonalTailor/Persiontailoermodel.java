/*
 * Holds the field list of a template reply, each Form pairing a field key with its display label.
 * Form is an inner class, so every instance belongs to an enclosing model.
 */
package com.example.utx.PersonalTailor;

import java.util.ArrayList;

/**
 * The template fields offered by the server: {"form":[{"field":"et_name","comment":"名称"},...]}.
 */
public class Persiontailoermodel {
    /**
     * Null until assigned; nothing here creates the list.
     */
    private ArrayList<Form> form;

    public ArrayList<Form> getForm() {
        return form;
    }

    public void setForm(ArrayList<Form> form) {
        this.form = form;
    }

    public class Form {
        private String field;
        private String comment;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
