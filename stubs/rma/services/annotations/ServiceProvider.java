// Stand-in for the maker's service annotation; the registration it stands for is in META-INF/services.
package rma.services.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ServiceProvider {
    Class<?> service();
}
