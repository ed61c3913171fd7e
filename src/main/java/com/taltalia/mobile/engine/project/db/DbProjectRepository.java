/*
 * Implements ProjectRepository over the project DAO. getAll lists only rows whose Is_deleted is 0,
 * newest Modify_time first. findByUrl and its three aliases match Prj_url whatever the deleted
 * flag. save and update both insert or replace, and update ignores null. reload detaches cached
 * entities.
 */
package com.taltalia.mobile.engine.project.db;

import com.taltalia.mobile.engine.db.DaoSession2;
import com.taltalia.mobile.engine.db.QEDBProjectDao;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import java.util.List;

public class DbProjectRepository implements ProjectRepository{
    private QEDBProjectDao projectDao;

    public DbProjectRepository(DaoSession2 session){
        projectDao = session.getProjectDao();
    }

    @Override
    public void saveAll(List<ProjectEntity> projects) {
        projectDao.insertOrReplaceInTx(projects);
    }

    @Override
    public List<ProjectEntity> getAll() {
        // deleteById removes the row outright, whereas this list only hides rows whose Is_deleted
        // flag is nonzero.
        return projectDao.queryBuilder().where(QEDBProjectDao.Properties.Is_deleted.eq(0)).orderDesc(QEDBProjectDao.Properties.Modify_time).build().list();
    }

    @Override
    public void deleteById(long id) {
        projectDao.deleteByKey(id);
    }

    @Override
    public long save(ProjectEntity project) {
        // Returns the row id of the inserted or replaced project.
        return projectDao.insertOrReplace(project);
    }

    @Override
    public ProjectEntity findByUrl(String url) {
        List<ProjectEntity> projects = projectDao.queryBuilder().where(QEDBProjectDao.Properties.Prj_url.eq(url)).build().list();
        return projects != null && projects.size() > 0 ? projects.get(0) : null;
    }

    public ProjectEntity queryByUrl(String url) {
        return findByUrl(url);
    }

    public ProjectEntity findByPath(String path) {
        // The path is matched against Prj_url exactly as given.
        return findByUrl(path);
    }

    public ProjectEntity queryByPath(String path) {
        return findByUrl(path);
    }

    public void update(ProjectEntity project) {
        if (project != null) {
            projectDao.insertOrReplace(project);
        }
    }

    /** Forgets cached rows so the next reads come from the database. */
    public void reload() {
        projectDao.detachAll();
    }
}
