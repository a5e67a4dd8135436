/*
 * Groups a user's donation items into three lists named begin, execute and end. Each entry is a
 * UserDonationItemBean holding id, name, banner, target, count, state and percent as strings.
 * Every field is plain state with a getter and setter, and nothing here computes or checks a
 * value.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

public class UserDonationBean implements Serializable {
    
    /**
     * Each list field starts as null and stays null until its setter runs, so readers must check
     * it before iterating.
     */
    private List<UserDonationItemBean> begin;
    private List<UserDonationItemBean> execute;
    private List<UserDonationItemBean> end;
    
    
    public List<UserDonationItemBean> getBegin() {        
        return begin;
    }
    
    public void setBegin(List<UserDonationItemBean> begin) {        
        this.begin = begin;
    }
    
    
    public List<UserDonationItemBean> getExecute() {        
        return execute;
    }
    
    public void setExecute(List<UserDonationItemBean> execute) {        
        this.execute = execute;
    }
    
    
    public List<UserDonationItemBean> getEnd() {        
        return end;
    }
    
    public void setEnd(List<UserDonationItemBean> end) {        
        this.end = end;
    }
    
    
    /**
     * This is a non-static inner class, so each item instance carries a reference to an enclosing
     * UserDonationBean and cannot be created without one.
     */
    public class UserDonationItemBean implements Serializable {
        
        /**
         * All seven values are kept as the strings that were set, including the numeric-looking
         * target, count and percent, so any arithmetic on them needs the caller to parse first.
         */
        private String id;
        private String name;
        private String banner;
        private String donation_target;
        private String donation_num;
        private String donation_state;
        private String percent;
        
        
        
        public String getBanner() {            
            return banner;
        }
        
        public void setBanner(String banner) {            
            this.banner = banner;
        }
        
        
        public String getId() {            
            return id;
        }
        
        public void setId(String id) {            
            this.id = id;
        }
        
        
        public String getName() {            
            return name;
        }
        
        public void setName(String name) {            
            this.name = name;
        }
        
        
        public String getDonation_target() {            
            return donation_target;
        }
        
        public void setDonation_target(String donation_target) {            
            this.donation_target = donation_target;
        }
        
        
        public String getDonation_num() {            
            return donation_num;
        }
        
        public void setDonation_num(String donation_num) {            
            this.donation_num = donation_num;
        }
        
        
        public String getDonation_state() {            
            return donation_state;
        }
        
        public void setDonation_state(String donation_state) {            
            this.donation_state = donation_state;
        }
        
        
        public String getPercent() {            
            return percent;
        }
        
        /**
         * The value is stored as given, with no range or format enforced.
         */
        public void setPercent(String percent) {            
            this.percent = percent;
        }
    }
}
