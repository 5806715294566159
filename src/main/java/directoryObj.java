/**
 * A directory of the group, as the server lists it.
 */
public class directoryObj {
   private int uid;
   private String name;

   public directoryObj(int u, String n) {
      uid=u;
      name=n;
   }

   public int getUid() {
      return(uid);
   }

   public String toString() {
      return(name);
   }
}
