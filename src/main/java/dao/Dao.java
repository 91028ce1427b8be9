package dao;

import java.util.List;
import java.util.Map;

/**
 * Data access for one entity type T. Condition maps pair column names with the value that column
 * must equal.
 */
public interface Dao<T> {

    int delete(Map<String, String> conditionMap);

    void insertOrUpdateList(List<T> list);

    List<T> queryPaged(Map<String, String> conditionMap, String orderBy, Integer limit);

    /**
     * 查询方法
     *
     * @param conditionMap :搜索条件（字段名和搜索值一一对应）
     * @param orderBy      :排序方式
     * @param limit        :搜索条数
     * @return :返回搜索集合
     */
    List<T> query(Map<String, String> conditionMap, String orderBy, Integer limit);

    /**
     * 批量删除多个实体对象
     *
     * @param dataIdList :删除列表的DATAID
     * @return 删除的条数
     */
    int deleteByDataIds(List<String> dataIdList);

    long update(T entity, Map<String, String> conditionMap);

    int updateList(List<T> objList, Map<String, String> conditionMap);
}
