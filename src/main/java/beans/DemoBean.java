/*
 * Session-scoped JSF bean that receives two uploaded file parts and saves each one to a uniquely
 * named temporary file in the web application's WEB-INF/upload folder, then redirects to the
 * success view. The upload folder path is worked out once and kept in a static field shared by
 * every session.
 */
package beans;

import java.io.File;
import java.io.IOException;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.Part;

@ManagedBean
@SessionScoped
public class DemoBean {
    private Part file1;
    private Part file2;
    /**
     * Stays null until the first upload resolves it; it is then reused by all instances.
     */
    private static String DIR = null;

    public Part getFile1() {
        return file1;
    }

    public void setFile1(Part file) {
        this.file1 = file;
    }

    public Part getFile2() {
        return file2;
    }

    public void setFile2(Part file) {
        this.file2 = file;
    }
    private static void setDirUpload(){
        ServletContext context = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
        String root = context.getRealPath("/");
        File dir = new File(root+"/WEB-INF/upload");
        DIR=dir.getPath()+File.separator;
    }

    public String upload() throws IOException {
        if(DIR==null)
            setDirUpload();

        // createTempFile puts a random part after "upload", so two uploads with the same name
        // never overwrite each other.
        file1.write(File.createTempFile("upload", "-" + getFilename(file1), new File(DIR)).getPath());
        file2.write(File.createTempFile("upload", "-" + getFilename(file2), new File(DIR)).getPath());

        // The redirect makes the browser load the success view with a fresh GET.
        return "success?faces-redirect=true";
    }

    private static String getFilename(Part part) {

        // For a header like form-data; name="f"; filename="a.txt", the filename parameter yields
        // a.txt.
        for(String element : part.getHeader("content-disposition").split(";")) {
            if (element.trim().startsWith("filename")) {
                String filename = element.substring(element.indexOf('=') + 1).trim().replace("\"", "");

                // Strip any client-side directory path from the name.
                return filename.substring(filename.lastIndexOf("/") + 1).substring(filename.lastIndexOf("\\") + 1);
            }
        }

        // Reached when the header has no filename parameter.
        return null;

    }
}
