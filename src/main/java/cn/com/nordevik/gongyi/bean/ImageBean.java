/*
 * Serializable holder for a list of image items together with a set of bucket names. Each
 * ImageBeanItem records a bucket name, a thumbnail string, a path and a check flag used for
 * selection. The list and the set are stored and returned as given, and nothing here keeps the
 * bucket names in the set in step with those on the items.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class ImageBean implements Serializable {

    private List<ImageBeanItem> list;
    /**
     * A set, so each bucket name appears at most once. It is null until setBucket_set is called.
     */
    private Set<String> bucket_set;

    public Set<String> getBucket_set() {
        return bucket_set;
    }
    public void setBucket_set(Set<String> bucket_set) {
        this.bucket_set = bucket_set;
    }
    public List<ImageBeanItem> getList() {
        return list;
    }
    public void setList(List<ImageBeanItem> list) {
        this.list = list;
    }

    /**
     * Static nested class, so an item holds no reference to an ImageBean and can be created or
     * serialized on its own.
     */
    public static class ImageBeanItem implements Serializable {
        private String bucket_name;
        private String thumb_magic;
        private String path;

        public String getBucket_name() {
            return bucket_name;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public String getThumb_magic() {
            return thumb_magic;
        }

        public void setThumb_magic(String thumb_magic) {
            this.thumb_magic = thumb_magic;
        }

        /**
         * Starts false for every new item and changes only through setCheck.
         */
        private boolean isCheck = false;


        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }


        @Override
        public String toString() {
            // The text begins with "ImageBean" even though it describes a single item, so logs
            // show that prefix for items.
            return "ImageBean [bucket_name=" + bucket_name + ", thumb_magic=" + thumb_magic + ", path=" + path
                    + ", isCheck=" + isCheck + "]";
        }

    }

}
