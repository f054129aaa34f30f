/*
 * Models one employee sign-up: email, name, phone, power and date of birth. The empty constructor
 * lets Values.toModel build it from a stored map. The five-argument one takes its values in
 * exactly that order, which callers must match.
 */
package in.org.lannedor.www.projectmanagement;

public class employee_registration {

    private String email, name, phone, power, dob;

    public employee_registration() {
    }

    public employee_registration(String email, String name, String phone, String power, String dob) {
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.power = power;
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPower() {
        return power;
    }

    public String getDob() {
        return dob;
    }
}
