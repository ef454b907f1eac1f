/*
 * Extends Response with paging figures and builds their descriptor, which already carries the
 * inherited status and message entries before the three paging keys are added.
 */
package app.model;

import app.xml.XmlDescriptor;

public class ListResponse extends Response
{
    Long totalRows;
    Integer pageCount;
    Integer currentPage;

    public static XmlDescriptor createListDescriptor()
    {
        XmlDescriptor descriptor = new ListResponseDescriptor(ListResponse.class, "ListResponse");
        descriptor.getEntries().put("totalRows", new TotalRowsAccessor());
        descriptor.getEntries().put("pagecount", new PageCountAccessor());
        descriptor.getEntries().put("currentPage", new CurrentPageAccessor());
        return descriptor;
    }
}
