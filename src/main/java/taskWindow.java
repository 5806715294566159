// Nothing uses a member of taskWindow yet.
public class taskWindow {
}
