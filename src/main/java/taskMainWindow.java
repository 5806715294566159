// Nothing uses a member of taskMainWindow yet.
public class taskMainWindow {
}
