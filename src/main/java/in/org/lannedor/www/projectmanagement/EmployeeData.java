/*
 * A read-only name, email and phone of one employee. With no setters, only reflective filling such
 * as Values.toModel sets the fields.
 */
package in.org.lannedor.www.projectmanagement;

public class EmployeeData {

    private String name, email, phone;

    public EmployeeData() {
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
