/*
 * Holds one completed-task record as four strings. It has only the no-argument constructor and no
 * setters, so the fields are set only by reflection, as Values.toModel does.
 */
package in.org.lannedor.www.projectmanagement;

public class CompleteTData {

    // fields named as RTRecycleAdap writes them under Completed Tasks/{id}/{task}
    private String client, deadline, created, completed;

    public CompleteTData() {
    }

    public String getClient() {
        return client;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getCreated() {
        return created;
    }

    public String getCompleted() {
        return completed;
    }
}
