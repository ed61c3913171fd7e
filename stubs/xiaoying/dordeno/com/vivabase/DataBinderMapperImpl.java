// Stand-in for the engine SDK's base module binding mapper (xiaoying.dordeno.com.vivabase.DataBinderMapperImpl),
// generated code of a module that is not in the tree. It maps no layouts of its own: it is the
// project's base mapper (com.syvalio.base.DataBinderMapper) as is. See stubs/xiaoying/README.
package xiaoying.dordeno.com.vivabase;

public class DataBinderMapperImpl extends com.syvalio.base.DataBinderMapper {
}
