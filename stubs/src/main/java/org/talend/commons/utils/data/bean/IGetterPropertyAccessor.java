/* Stand-in for the Talend commons library (org.talend.commons.utils.data.bean.IGetterPropertyAccessor): reads one
   property of a bean, e.g. the key a Locker locks it by. */
package org.talend.commons.utils.data.bean;

public interface IGetterPropertyAccessor<B, P> {

    P get(B bean);
}
