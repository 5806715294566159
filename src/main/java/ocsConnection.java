/*
 * Pairs a certificate string with its socket so both can be passed around as one value.
 */
import java.net.Socket;

public class ocsConnection {
    private String certificate;
    private Socket sd;

    public ocsConnection(String cert,Socket s) {
        certificate=cert;
        sd=s;
    }

    public Socket getSocket() {
        return(sd);
    }

    public String getCert() {
        return(certificate);
    }
}
