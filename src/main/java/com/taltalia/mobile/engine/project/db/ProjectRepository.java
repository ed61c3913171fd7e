/*
 * Persistence contract for projects covering bulk and single saves, listing, deletion by id and
 * lookup by URL, implemented by DbProjectRepository.
 */
package com.taltalia.mobile.engine.project.db;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import java.util.List;

public interface ProjectRepository {
    void saveAll(List<ProjectEntity> projects);
    List<ProjectEntity> getAll();
    void deleteById(long id);
    long save(ProjectEntity project);
    ProjectEntity findByUrl(String url);
}
