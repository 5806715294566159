// Nothing uses a member of fileInfoDialog yet.
public class fileInfoDialog {
}
