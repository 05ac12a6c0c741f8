package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.calleto.lovepiwngdoudou.DataBinderMapperImpl());
  }
}
