package dao;

import java.util.List;

import app.student.data.Student;

/**
 * Access to the Students table. Implemented by com.norrovik.school.DB_ROOM.StudentDao_Impl.
 */
public interface StudentDao {
    List<Student> getAll();

    /** The students stored for one user. */
    List<Student> getStudents(String userId);

    /** Inserts the student, replacing a stored row with the same key. */
    void insertStudent(Student student);

    void insertStudents(List<Student> students);

    void deleteStudent(Student student);

    void deleteStudents(List<Student> students);
}
