package app.student.data;

/**
 * A row of the Students table: a student stored for a signed-in user. The key is (userId, branId,
 * stuId), so each user keeps their own rows.
 */
public class Student {
    /** USER_ID */
    public String userId;

    /** BRAN_ID */
    public byte branId;

    /** STU_ID */
    public long stuId;

    /** STU_NAME */
    public String stuName;

    /** BRAN_NAME */
    public String branName;

    /** DEP_ID */
    public byte depId;

    /** DEP_NAME */
    public String depName;

    /** LEVEL_ID */
    public byte levelId;

    /** LEVEL_NAME */
    public String levelName;

    /** CLASS_ID */
    public byte classId;

    /** CLASS_NAME */
    public String className;

    /** DIV_ID */
    public byte divId;

    /** DIV_NAME */
    public String divName;

    /** GENDER: 'M' or 'F'. */
    public Character gender;

    /** BRAN_DEP */
    public String branDep;

    /** CLASS_DIV */
    public String classDiv;

    /** IMG_URL */
    public String imgUrl;

    public Student(String userId, byte branId, long stuId, String branName, String stuName,
            byte depId, String depName, byte levelId, String levelName, byte classId,
            String className, byte divId, String divName, Character gender, String branDep,
            String classDiv, String imgUrl) {
        this.userId = userId;
        this.branId = branId;
        this.stuId = stuId;
        this.branName = branName;
        this.stuName = stuName;
        this.depId = depId;
        this.depName = depName;
        this.levelId = levelId;
        this.levelName = levelName;
        this.classId = classId;
        this.className = className;
        this.divId = divId;
        this.divName = divName;
        this.gender = gender;
        this.branDep = branDep;
        this.classDiv = classDiv;
        this.imgUrl = imgUrl;
    }
}
