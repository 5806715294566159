/**
 * A file of the group, as the server lists it, with the uid of its directory.
 */
public class fileObj {
   private int uid;
   private int duid;
   private String name;

   public fileObj(int u, int d, String n) {
      uid=u;
      duid=d;
      name=n;
   }

   public int getUid() {
      return(uid);
   }

   public int getDuid() {
      return(duid);
   }

   public String toString() {
      return(name);
   }
}
