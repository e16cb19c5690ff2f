/*
 * Shows Student rows and loads each photo through the RequestManager the caller passes in. Taps
 * and long presses are forwarded with the row's adapter position to the listener set by the
 * caller. setStudents swaps the list reference, and the caller then notifies the RecyclerView.
 */
package app.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.norrovik.alnahdah.R;

import java.util.List;

import app.student.data.Student;
import app.ui.OnItemClickListener;

/**
 * Rows of the students tab: photo, name, class / division and branch / department of each
 * student. The list is the caller's own: setStudents keeps the reference it is given.
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

    private final RequestManager glide;
    private List<Student> students;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public StudentAdapter(RequestManager glide, List<Student> students, Context context) {
        this.glide = glide;
        this.students = students;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public Student getStudent(int position) {
        return students.get(position);
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's; attachToRoot
        // is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        Student student = students.get(position);
        holder.name.setText(student.stuName);
        holder.classDiv.setText(student.classDiv);
        holder.branDep.setText(student.branDep);
        // ic_person shows while the photo loads; into() also clears any earlier load on this
        // recycled ImageView.
        glide.load(student.imgUrl).placeholder(R.drawable.ic_person).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return students == null ? 0 : students.size();
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView classDiv;
        final TextView branDep;
        final ImageView image;

        StudentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.STU_NAME);
            classDiv = itemView.findViewById(R.id.CLASS_DIV);
            branDep = itemView.findViewById(R.id.BRAN_DEP);
            image = itemView.findViewById(R.id.IMG);
            itemView.setOnClickListener(v -> {
                // The position can be NO_POSITION (-1) during removal; it is passed on unchanged.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getAdapterPosition());
            });
            itemView.setOnLongClickListener(v -> {
                if (onItemClickListener != null)
                    onItemClickListener.onItemLongClick(v, getAdapterPosition());
                // True consumes the long press, so no click follows it, even without a listener.
                return true;
            });
        }
    }
}
