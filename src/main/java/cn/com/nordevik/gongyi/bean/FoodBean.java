/*
 * Serializable holder for one food type: its type code, display name and a list of the food items
 * that belong to it. Each FoodBeanList item carries its own id, name, type code and calorie text,
 * plus a checked flag used for selection. The list is null until setList is called, and getList
 * returns that same list object rather than a copy.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

public class FoodBean implements Serializable {


    private String food_type;
    private String food_type_name;

    /**
     * Null until set. Callers must check for null before iterating.
     */
    private List<FoodBeanList> list;

    public String getFood_type() {
        return food_type;
    }

    public void setFood_type(String food_type) {
        this.food_type = food_type;
    }


    public List<FoodBeanList> getList() {
        return list;
    }

    public void setList(List<FoodBeanList> list) {
        this.list = list;
    }

    public String getFood_type_name() {
        return food_type_name;
    }

    public void setFood_type_name(String food_type_name) {
        this.food_type_name = food_type_name;
    }


    /**
     * This is a non-static inner class, so each item keeps a hidden reference to its enclosing
     * FoodBean. Serializing an item therefore also serializes that FoodBean and its whole list.
     */
    public class FoodBeanList implements Serializable{
        private String food_id;
        private String name;
        private String food_type;
        /**
         * Calories are held as text, so any sum or comparison must parse the value first.
         */
        private String calorie;
        /**
         * Selection flag. It is false by default and changes only through setIsChecked.
         */
        private boolean isChecked;


        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFood_type() {
            return food_type;
        }

        public void setFood_type(String food_type) {
            this.food_type = food_type;
        }

        public String getFood_id() {
            return food_id;
        }

        public void setFood_id(String food_id) {
            this.food_id = food_id;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }
    }
}
