package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.createTask;
import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCycleTest {

    @Test
    public void adminCreatesATask() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
        main_admin admin = expect(main_admin.class, signIn("boss@firm.in"));

        expect(main_admin.class, createTask(admin, "Audit", "Acme", new int[] {2026, 12, 20}, "Asha", "Ravi"));

        Map<?, ?> task = (Map<?, ?>) read("Tasks By Employee/e1/Audit");
        assertEquals("Acme", task.get("client"));
        assertEquals("26/12/20", task.get("deadline"));
        assertEquals("Boss", task.get("Assigned By"));
        assertEquals("Ravi", read("Pending Tasks/Audit/employee/e2/name"));
    }
}
