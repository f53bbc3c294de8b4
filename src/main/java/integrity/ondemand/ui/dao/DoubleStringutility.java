/*
 * Holds one entry of four strings, a key, a value, a punch id and a lunch flag, all set at once by
 * the constructor and then read or replaced one at a time through getters and setters. No value is
 * checked or converted.
 */
package integrity.ondemand.ui.dao;

public class DoubleStringutility {
        /**
         * The fields have package access, so classes in this package can read or write them
         * directly as well as through the accessors.
         */
        String key,value,punchid,islunch,time;

        /**
         * Arguments are stored as given, including null. time is not one of them, so it starts as
         * null.
         */
        public DoubleStringutility(String key, String value,String punchid,String islunch) {
            this.key = key;
            this.value = value;
            this.punchid = punchid;
            this.islunch = islunch;
        }

        public String getIslunch() {
            return islunch;
        }

        public void setIslunch(String islunch) {
            this.islunch = islunch;
        }

        public String getTime() {
            return time;
        }



        public String getPunchid() {
            return punchid;
        }

        public void setPunchid(String punchid) {
            this.punchid = punchid;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
