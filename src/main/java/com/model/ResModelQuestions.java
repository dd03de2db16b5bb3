package com.model;

import java.util.List;

/**
 * Gson root of the agenda/questions reply (session survey): the questions, each with its id,
 * text, answer_type ("text", "select" or "multiselect"), is_mandatory ("1" = required) and the
 * options of a select or multiselect question.
 */
public class ResModelQuestions {

    public List<Questions> questions;

    public static class Questions {
        public int id;
        public String question;
        public String answer_type;
        public String is_mandatory;
        public List<String> options;
    }
}
