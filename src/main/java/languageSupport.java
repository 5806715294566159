/**
 * The user interface strings of each language; only those that are read are filled.
 */
public class languageSupport {
   /**
    * Sized 178 so that indexes 175 to 177, which set fills, fit; every other slot stays null.
    */
   public String[] s = new String[178];

   /**
    * Each language method overwrites the same three slots, so the last one called wins; esLang,
    * for example, puts "Consola" in s[177].
    */
   private void set(String passwordTitle, String noMatch, String console) {
      s[175]=passwordTitle;
      s[176]=noMatch;
      s[177]=console;
   }

   public void enLang() {
      set("Change Password","The new passwords do not match","Console");
   }

   public void esLang() {
      set("Cambiar contraseña","Las contraseñas nuevas no coinciden","Consola");
   }

   public void deLang() {
      set("Passwort ändern","Die neuen Passwörter stimmen nicht überein","Konsole");
   }

   public void frLang() {
      set("Changer le mot de passe","Les nouveaux mots de passe ne correspondent pas","Console");
   }

   public void itLang() {
      set("Cambia password","Le nuove password non coincidono","Console");
   }
}
