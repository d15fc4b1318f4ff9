/*
 * Tests that the bean's upload action, run against a stubbed JSF context whose servlet real path
 * is target/test-classes, writes both uploaded parts under WEB-INF/upload and returns a redirect
 * outcome. The fake FacesContext is installed before the bean is created, so lookups of the
 * current context reach the mocked ExternalContext.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.matches;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.servlet.ServletContext;
import javax.servlet.http.Part;

import org.junit.Test;

public class DemoBeanTest {
    @Test
    public void uploadSavesBothPartsUnderNewNames() throws Exception {
        ExternalContext external = mock(ExternalContext.class);
        ServletContext servlet = mock(ServletContext.class);
        when(external.getContext()).thenReturn(servlet);
        when(servlet.getRealPath("/")).thenReturn("target/test-classes");
        // The anonymous wrapper registers itself as the current FacesContext from its instance
        // initializer, so no reference to it is kept. Only getExternalContext is overridden, and
        // getWrapped returns null.
        new FacesContextWrapper() {
            {
                setCurrentInstance(this);
            }

            public FacesContext getWrapped() {
                return null;
            }

            public ExternalContext getExternalContext() {
                return external;
            }
        };
        Part file1 = mock(Part.class);
        Part file2 = mock(Part.class);
        // One header holds a Windows path and the other a Unix path, both ending in a.txt, so the
        // expectations check that the directory part is dropped for either separator.
        when(file1.getHeader("content-disposition")).thenReturn("form-data; filename=\"C:\\docs\\a.txt\"");
        when(file2.getHeader("content-disposition")).thenReturn("form-data; filename=\"/home/u/a.txt\"");
        DemoBean bean = new DemoBean();
        bean.setFile1(file1);
        bean.setFile2(file2);

        assertEquals("success?faces-redirect=true", bean.upload());
        // This is a regex for matches, where one or more digits sit between the upload prefix and
        // the base name, so any generated number is accepted.
        String saved = "target/test-classes/WEB-INF/upload/upload\\d+-a.txt";
        verify(file1).write(matches(saved));
        verify(file2).write(matches(saved));
    }
}
