/*
 * Serializable data holder for editing a circle: its text fields, category, image, premium flag,
 * pricing SKUs, join and post rules and question-fee options. Nested Sku pairs a charge type with
 * a price.
 */
package com.zalnera.social.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleEditData implements Serializable {
    public int id;
    public String name;
    public String description;
    public String category_key;
    public String category_name;
    public String image_path;
    public String apply_info;
    public String welcome_info;
    public String image_id;
    public boolean is_premium;
    /**
     * Starts as an empty list rather than null, so code can add SKUs without a null check.
     */
    public List<Sku> sku_items = new ArrayList<>();
    public boolean allow_search_join = true;
    public boolean allow_free_question = true;
    public ArrayList<Integer> question_fee_options = new ArrayList<>(3);
    public int join_rule;
    public int post_rule;

    public static class Sku implements Serializable {
        public int charge_type;
        public int price;

        public Sku(){

        }

        public Sku(int type, int price) {
            this.charge_type = type;
            this.price = price;
        }
    }
}
