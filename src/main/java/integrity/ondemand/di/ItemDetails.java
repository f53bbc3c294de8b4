/*
 * Holds one record as a mutable, serializable bean: values live in fields that are read and
 * written through getter/setter pairs, and nothing is validated or derived. Instances come either
 * from the empty constructor followed by setters or from the long positional constructor, which
 * fills only some of the fields. The public static FLD_ strings are key names for other code to
 * share; the class never reads them itself. toString prints a fixed subset of the fields for
 * logging.
 */
package integrity.ondemand.di;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives the stream ID
 * from the shape of the class. Adding, removing or retyping a field or method changes that ID, and
 * previously serialized instances then fail to deserialize with InvalidClassException. No instance
 * field is transient, so each one is written.
 */
public class ItemDetails implements Serializable {
    /**
     * The long fields here and below (nid, seal, local, visiting, contact, appcontact, fee) start
     * at 0 when unset, so a stored 0 cannot be told apart from a value that was never assigned;
     * reference fields start at null.
     */
    private long nid;
    private long seal;
    private String title;
    private String qualification;
    private String address;
    private String city;
    private String opening;
    private long local;
    private long visiting;
    /**
     * The three thumb_images String fields are independent values with separate accessors; the
     * fourth, thumb_imagessss, is a boolean and defaults to false.
     */
    private String thumb_images;
    private String thumb_imagess;
    private String thumb_imagesss;
    private boolean thumb_imagessss;
    private long contact;
    private long appcontact;
    private String chemistoffer;
    private String cunique;
    private String speciality;
    private String hospitallinked;
    private String doctortype;
    private long fee;
    private String experience;
    private String day;
    private String readStatus;
    private String time;
    private String hospital;
    /**
     * Stored as a primitive int but exposed as Integer through getNidss and setNidss.
     */
    private int nidss;
    private String facebook;
    private String google;
    private String twitter;
    private String linkend;
    private String haschild;
    private String created_at;
    private String week_day;
    private String task_kind;
    private String trno;
    private String user_uid;
    private String profile_img;
    /**
     * The value equals the name of the field it sits beside, as with most FLD_ constants; because
     * these strings are static, they belong to the class and are never part of a serialized
     * instance.
     */
    public static final String FLD_TIMESHEET_MANAGER_ID = "timesheet_manager_id";

    /**
     * Unlike the private fields above, this field and the other fields without a modifier are
     * package-private, so any class in integrity.ondemand.di can read or write them directly
     * without the setters.
     */
    String timesheet_manager_id;
    String client_enc_id;

    /**
     * Returns the package-private timesheet_manager_id, whose key string is
     * FLD_TIMESHEET_MANAGER_ID.
     */
    public String getTimesheet_manager_id() {
        return timesheet_manager_id;
    }

    public void setTimesheet_manager_id(String timesheet_manager_id) {
        this.timesheet_manager_id = timesheet_manager_id;
    }

    public String getClient_enc_id() {
        return client_enc_id;
    }

    public void setClient_enc_id(String client_enc_id) {
        this.client_enc_id = client_enc_id;
    }

    private String accessibility;
    private String distance;
    private String branch_manager_id;
    private String branch_manager_name;
    private String branch_manager_phone;
    private String branch_manager_email;
    /**
     * The field is named taskUid, while the key constant FLD_TASK_UID holds task_uid, so the field
     * name and the key string differ.
     */
    String taskUid;
    String client_id;
    String client_uid;

    public String getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(String accessibility) {
        this.accessibility = accessibility;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBranch_manager_id() {
        return branch_manager_id;
    }

    public void setBranch_manager_id(String branch_manager_id) {
        this.branch_manager_id = branch_manager_id;
    }

    public String getBranch_manager_name() {
        return branch_manager_name;
    }

    public void setBranch_manager_name(String branch_manager_name) {
        this.branch_manager_name = branch_manager_name;
    }

    public String getBranch_manager_phone() {
        return branch_manager_phone;
    }

    public void setBranch_manager_phone(String branch_manager_phone) {
        this.branch_manager_phone = branch_manager_phone;
    }

    public String getBranch_manager_email() {
        return branch_manager_email;
    }

    public void setBranch_manager_email(String branch_manager_email) {
        this.branch_manager_email = branch_manager_email;
    }

    public String getTaskUid() {
        return taskUid;
    }

    public void setTaskUid(String taskUid) {
        this.taskUid = taskUid;
    }

    /**
     * Reads client_branch_id, which is declared further down with the other package-private
     * fields; Java lets methods refer to fields declared later in the class.
     */
    public String getClient_branch_id() {
        return client_branch_id;
    }

    public void setClient_branch_id(String client_branch_id) {
        this.client_branch_id = client_branch_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_uid() {
        return client_uid;
    }

    public void setClient_uid(String client_uid) {
        this.client_uid = client_uid;
    }

    public String getCreator_user_id() {
        return creator_user_id;
    }

    public void setCreator_user_id(String creator_user_id) {
        this.creator_user_id = creator_user_id;
    }

    public String getDess_code() {
        return dess_code;
    }

    public void setDess_code(String dess_code) {
        this.dess_code = dess_code;
    }

    /**
     * is_appied, like is_interview, overtime_allowed and shift_swap_allowed, is held as a String
     * rather than a boolean, so the getter returns whatever text was set, or null, and callers do
     * any comparison.
     */
    public String getIs_appied() {
        return is_appied;
    }

    public void setIs_appied(String is_appied) {
        this.is_appied = is_appied;
    }

    public String getIs_interview() {
        return is_interview;
    }

    public void setIs_interview(String is_interview) {
        this.is_interview = is_interview;
    }

    public String getLunch_time_end() {
        return lunch_time_end;
    }

    public void setLunch_time_end(String lunch_time_end) {
        this.lunch_time_end = lunch_time_end;
    }

    public String getLunch_time_start() {
        return lunch_time_start;
    }

    public void setLunch_time_start(String lunch_time_start) {
        this.lunch_time_start = lunch_time_start;
    }

    public String getOvertime_allowed() {
        return overtime_allowed;
    }

    public void setOvertime_allowed(String overtime_allowed) {
        this.overtime_allowed = overtime_allowed;
    }

    public String getPrice_currency() {
        return price_currency;
    }

    public void setPrice_currency(String price_currency) {
        this.price_currency = price_currency;
    }

    public String getShift_swap_allowed() {
        return shift_swap_allowed;
    }

    public void setShift_swap_allowed(String shift_swap_allowed) {
        this.shift_swap_allowed = shift_swap_allowed;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTask_role_id() {
        return task_role_id;
    }

    public void setTask_role_id(String task_role_id) {
        this.task_role_id = task_role_id;
    }

    public String getWork_location_name() {
        return work_location_name;
    }

    public void setWork_location_name(String work_location_name) {
        this.work_location_name = work_location_name;
    }

    /**
     * Declared after the accessors that use them, which Java permits; none of the fields in this
     * block appear in toString.
     */
    String client_branch_id;
    String creator_user_id;
    String dess_code;
    String is_appied;
    String is_interview;
    String lunch_time_end;
    String lunch_time_start;
    String overtime_allowed;
    String price_currency;
    String shift_swap_allowed;
    String state;
    String task_role_id;
    String work_location_name;

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getTrno() {
        return trno;
    }

    public void setTrno(String trno) {
        this.trno = trno;
    }

    public String getTask_kind() {
        return task_kind;
    }

    public void setTask_kind(String task_kind) {
        this.task_kind = task_kind;
    }

    /**
     * created_at and week_day are kept as raw Strings; nothing here parses them or checks their
     * format.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    /**
     * Key-name constants that the class itself never uses. Most values equal a field name, but
     * several do not: FLD_BRANCH_USER_ID holds user_id and FLD_BRANCH_NAME holds name, while the
     * branch fields here are branch_manager_id and branch_manager_name. Anything looking a key up
     * therefore goes by the string value, not the constant name.
     */
    public static final String FLD_CLIENT_ENC_ID = "client_enc_id";
    public static final String FLD_ACCESSIBILITY = "accessibility";
    public static final String FLD_ADDRESS = "address";
    public static final String FLD_DISTANCE = "distance";
    public static final String FLD_TASK_STATUS = "task_status";
    public static final String FLD_BRANCH_USER_ID = "user_id";
    public static final String FLD_BRANCH_USER_UID = "user_uid";
    public static final String FLD_BRANCH_NAME = "name";
    public static final String FLD_BRANCH_PHONE = "phone";
    public static final String FLD_BRANCH_EMAIL = "email";
    public static final String FLD_BRANCH_PROFILE = "profile_img";

    public static final String FLD_TASK_ID = "task_id";
    public static final String FLD_TASK_UID = "task_uid";
    public static final String FLD_CLIENT_BRANCH_ID = "client_branch_id";
    public static final String FLD_CLIENT_ID = "client_id";
    public static final String FLD_CLIENT_UID = "client_uid";
    public static final String FLD_CREATOR_USER_ID = "creator_user_id";
    /**
     * The constant names are spelled differently from their values: FLD_DRESS holds dess_code and
     * FLD_IS_APPLIED holds is_appied, each equal to the field with that spelling.
     */
    public static final String FLD_DRESS = "dess_code";
    public static final String FLD_IS_APPLIED = "is_appied";
    public static final String FLD_IS_INTERVIEW = "is_interview";
    public static final String FLD_LUNCH_TIME_END = "lunch_time_end";
    public static final String FLD_LUNCH_TIME_START = "lunch_time_start";
    public static final String FLD_OVERTIME_ALLOWED = "overtime_allowed";
    public static final String FLD_PRICE_CURRENCY = "price_currency";
    public static final String FLD_SHIFT_SWAP_ALLOWED = "shift_swap_allowed";
    public static final String FLD_STATE = "state";
    public static final String FLD_TASK_ROLE_ID = "task_role_id";
    public static final String FLD_WORK_LOCATION_NAME = "work_location_name";


    public static final String FLD_TITLE = "title";
    public static final String FLD_JOB_INSTRUCTION = "job_desc";
    public static final String FLD_CATEGORY_NAME = "category_name";
    public static final String FLD_CLIENT_NAME = "client_name";
    public static final String FLD_CLIENT_NAMECLient = "client_namechild";

    public static final String FLD_START_DATE = "task_start_date";
    public static final String FLD_END_DATE = "task_end_date";
    public static final String FLD_WEEK_DAY = "week_day";
    public static final String FLD_PAY_RATE = "pay_rate";
    public static final String FLD_SPECIAL_INSTRUCTION = "special_instructions";
    public static final String FLD_CREATED_DATE = "task_created_date";
    public static final String FLD_ID = "id";
    public static final String FLD_TRNO = "trno";
    public static final String FLD_TASK_KIND = "task_kind";
    public static final String FLD_CREATED_AT = "created_at";
    public static final String FLD_TIMESHEET_ID = "timesheet_id";
    /**
     * Static but not final, so an assignment from anywhere changes the table name for every reader
     * in the process; being static, it is not serialized with instances.
     */
    public static String TABLE_NAME = "assigment_table";

    /**
     * Returns 0 for an instance built with the empty constructor until setNid is called.
     */
    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getLocal() {
        return local;
    }

    public void setLocal(long local) {
        this.local = local;
    }

    public long getVisiting() {
        return visiting;
    }

    public void setVisiting(long visiting) {
        this.visiting = visiting;
    }

    public String getThumb_Images() {
        return thumb_images;
    }

    public void setThumb_Images(String thumb_Images) {
        this.thumb_images = thumb_Images;
    }

    public long getContact() {
        return contact;
    }

    public void setContact(long contact) {
        this.contact = contact;
    }

    public String getChemistoffer() {
        return chemistoffer;
    }

    public void setChemistoffer(String chemistoffer) {
        this.chemistoffer = chemistoffer;
    }

    public String getCunique() {
        return cunique;
    }

    public void setCunique(String cunique) {
        this.cunique = cunique;
    }

    public String getThumb_Imagess() {
        return thumb_imagess;
    }

    public void setThumb_Imagess(String thumb_Imagess) {
        this.thumb_imagess = thumb_Imagess;
    }

    public String getThumb_Imagesss() {
        return thumb_imagesss;
    }

    public void setThumb_Imagesss(String thumb_Imagesss) {
        this.thumb_imagesss = thumb_Imagesss;
    }

    /**
     * A boolean getter with the get prefix rather than is; java.beans introspection accepts either
     * form for a boolean property.
     */
    public boolean getThumb_Imagessss() {
        return thumb_imagessss;
    }

    public void setThumb_Imagessss(boolean thumb_Imagessss) {
        this.thumb_imagessss = thumb_Imagessss;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    private String max;
    /**
     * Defaults to 0; setQty stores any int, negative values included.
     */
    private int qty;

    public String getmax() {
        return max;
    }

    public void setmax(String max) {
        this.max = max;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Reads the field size, although the accessor name does not follow the field name;
     * setSizeselected stores its mob argument into the same field, and toString labels the value
     * size1.
     */
    public String getSizeselected() {
        return size;
    }

    public void setSizeselected(String mob) {
        this.size = mob;
    }

    /**
     * Declared after their accessors; price is a String, so no numeric format or currency is
     * enforced here.
     */
    private String price;
    private String size;


    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    private String task_status;

    /**
     * Takes 33 arguments in an order unrelated to the field order. Many String parameters sit side
     * by side, so swapping two still compiles and stores values silently in the wrong fields; for
     * example, passing address and title in each other's positions makes getTitle return the
     * address text. Every field not assigned below, such as city, created_at, the branch, client
     * and timesheet fields, max, qty, price, size and task_status, keeps its default.
     */
    public ItemDetails(String haschild, String facebook, String google, String twitter, String linkend, long nid, String experience, String day, String time, String hospital, long fee, long seal, long appcontact, String address, String title, String qualification, String title1, String title2, String opening, long local, long visiting, String speciality, String hospitallinked, String doctortype, int nidss, String thumb_images, String thumb_imagess, String thumb_imagesss, boolean thumb_imagessss, long contact, String chemistoffer, String cunique, String readStatus) {
        this.haschild = haschild;
        this.nidss = nidss;
        this.nid = nid;
        this.fee = fee;
        this.readStatus = readStatus;
        this.experience = experience;
        this.title = title;
        this.opening = opening;
        this.local = local;
        this.visiting = visiting;
        this.thumb_images = thumb_images;
        this.thumb_imagess = thumb_imagess;
        this.thumb_imagesss = thumb_imagesss;
        this.thumb_imagessss = thumb_imagessss;
        this.contact = contact;
        this.chemistoffer = chemistoffer;
        this.cunique = cunique;
        this.qualification = qualification;
        this.speciality = speciality;
        this.hospitallinked = hospitallinked;
        this.doctortype = doctortype;
        this.appcontact = appcontact;
        this.address = address;
        this.seal = seal;
        this.day = day;
        this.time = time;
        this.hospital = hospital;
        this.facebook = facebook;
        this.google = google;
        this.twitter = twitter;
        this.linkend = linkend;
    }

    /**
     * Leaves every field at its default (null, 0 or false) for the setters to fill. Java
     * deserialization does not call this constructor; it runs only the no-arg constructor of
     * Object, the first non-serializable superclass.
     */
    public ItemDetails() {


    }


    public String getHaschild() {
        return haschild;
    }

    public void setHaschild(String haschild) {
        this.haschild = haschild;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkend() {
        return linkend;
    }

    public void setLinkend(String linkend) {
        this.linkend = linkend;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Autoboxes the int nidss to an Integer, so it never returns null; setNidss unboxes its
     * argument, so passing null throws NullPointerException.
     */
    public Integer getNidss() {
        return nidss;
    }

    public void setNidss(Integer nidss) {
        this.nidss = nidss;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * getfee and setfee use a lowercase f; java.beans introspection still names the property fee,
     * the same as the field.
     */
    public long getfee() {
        return fee;
    }

    public void setfee(long fee) {
        this.fee = fee;
    }

    public long getSeal() {
        return seal;
    }

    public void setSeal(long seal) {
        this.seal = seal;
    }

    public long getAppcontact() {
        return appcontact;
    }

    public void setAppcontact(long appcontact) {
        this.appcontact = appcontact;
    }

    public String getDoctortype() {
        return doctortype;
    }

    public void setDoctortype(String doctortype) {
        this.doctortype = doctortype;
    }

    public String getHospitallinked() {
        return hospitallinked;
    }

    public void setHospitallinked(String hospitallinked) {
        this.hospitallinked = hospitallinked;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    /**
     * Prints a fixed subset of fields: user_uid, profile_img, accessibility, distance, the
     * branch_manager fields and all package-private fields are left out, so they never show up in
     * logs. Labels match field names except ReadStatus for readStatus and size1 for size. String
     * values are quoted even when null, so new ItemDetails().toString() begins ItemDetails{nid=0,
     * seal=0, title='null', qualification='null'.
     */
    @Override
    public String toString() {
        return "ItemDetails{" +
                "nid=" + nid +
                ", seal=" + seal +
                ", title='" + title + '\'' +
                ", qualification='" + qualification + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", opening='" + opening + '\'' +
                ", local=" + local +
                ", visiting=" + visiting +
                ", thumb_images='" + thumb_images + '\'' +
                ", thumb_imagess='" + thumb_imagess + '\'' +
                ", thumb_imagesss='" + thumb_imagesss + '\'' +
                ", thumb_imagessss=" + thumb_imagessss +
                ", contact=" + contact +
                ", appcontact=" + appcontact +
                ", chemistoffer='" + chemistoffer + '\'' +
                ", cunique='" + cunique + '\'' +
                ", speciality='" + speciality + '\'' +
                ", hospitallinked='" + hospitallinked + '\'' +
                ", doctortype='" + doctortype + '\'' +
                ", fee=" + fee +
                ", experience='" + experience + '\'' +
                ", day='" + day + '\'' +
                ", ReadStatus='" + readStatus + '\'' +
                ", time='" + time + '\'' +
                ", hospital='" + hospital + '\'' +
                ", nidss=" + nidss +
                ", facebook='" + facebook + '\'' +
                ", google='" + google + '\'' +
                ", twitter='" + twitter + '\'' +
                ", linkend='" + linkend + '\'' +
                ", haschild='" + haschild + '\'' +
                ", created_at='" + created_at + '\'' +
                ", week_day='" + week_day + '\'' +
                ", task_kind='" + task_kind + '\'' +
                ", trno='" + trno + '\'' +
                ", task_status='" + task_status + '\'' +
                ", max='" + max + '\'' +
                ", qty=" + qty +
                ", price='" + price + '\'' +
                ", size1='" + size + '\'' +
                '}';
    }
}
