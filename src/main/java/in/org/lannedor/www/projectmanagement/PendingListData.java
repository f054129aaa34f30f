/*
 * A read-only pending-task record: description, client, deadline, reason and created value. It has
 * no setters, so reflection fills it field by field, matching keys without regard to case.
 */
package in.org.lannedor.www.projectmanagement;

public class PendingListData {

    // fields named as CreateTask writes them under Tasks By Employee/{id}/{task}
    private String description, client, deadline, reason, created;

    public PendingListData() {
    }

    public String getDescription() {
        return description;
    }

    public String getClient() {
        return client;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getReason() {
        return reason;
    }

    public String getcreated() {
        return created;
    }
}
