/*
 * Loads 3D model frames from SQLite databases shipped as app assets and turns them into meshes.
 * openDatabase copies a named asset into the app's databases folder, once per name for this
 * object, and returns a helper for it. loadFrame opens that database and calls readModel for one
 * table set or a numbered run of them, adding a mesh per model to the frame. Frames enter
 * pendingFrames through enqueue, and processQueued starts loaderThread over this object while that
 * list holds work. processQueued also swaps each VertexMesh of the frames in queuedFrames for a
 * VertexBufferAttribute and then drops those frames.
 */
package app.render;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FrameCache {

    /**
     * Filled by enqueue; while it is non-empty, processQueued starts loaderThread if none exists
     * yet.
     */
    public final ArrayList<Model3D> pendingFrames = new ArrayList<>();
    /**
     * Asset names that openDatabase has already copied on this object; a listed name is not copied
     * again, so the file already on disk is reused.
     */
    final ArrayList<String> copiedFiles = new ArrayList<>();
    /**
     * Frames waiting for buffer conversion in processQueued; a frame leaves this list only when
     * its conversion loop ends without an exception.
     */
    public final ArrayList<Model3D> queuedFrames = new ArrayList<>();
    /**
     * Assigned only in processQueued here, so at most one loader is started while the field stays
     * non-null.
     */
    Thread loaderThread;
    float progress = 0;
    int addedCount;

    static int getVersion() {
        return -1319829722;
    }

    public boolean isEmpty() {
        return pendingFrames.isEmpty() && queuedFrames.isEmpty();
    }

    /**
     * Reads one model from a set of tables: name+"_f" for triangles, "_v" for vertices, "_n" for
     * normals, "_t" for texture coordinates, and the table called name itself for scales. For
     * example, name "rock2" reads rock2_f, rock2_v, rock2_n, rock2_t and rock2. Returns null when
     * the triangle table is missing or empty. A missing scale table is only printed, and the Model
     * keeps its own scale values.
     */
    Model readModel(SQLiteDatabase mainDb, String name) {
        Model model = new Model();
        Cursor trianglesCursor;
        try {
            // Only this query and the scale query catch SQLiteException, so a missing _v, _n or _t
            // table throws out of readModel to the caller.
            trianglesCursor = mainDb.query(name + "_f", null, null, null, null, null, null);

        } catch (SQLiteException e) {
            return null;
        }

        if (trianglesCursor.moveToFirst()) {
            do {
                // Each triangle row holds nine short columns, which are copied in column order.
                Model.TriangleContainer block = model.new TriangleContainer();
                block.val = new short[9];
                for (int i = 0; i < 9; i++) {
                    block.val[i] = trianglesCursor.getShort(i);
                }
                model.trianglesContainers.add(block);
            } while (trianglesCursor.moveToNext());
        }
        // No triangles means no model. Only this cursor is open at this point, so it is the only
        // one closed.
        if (model.trianglesContainers.isEmpty()) {
            trianglesCursor.close();
            return null;
        }
        Cursor verticesCursor = mainDb.query(name + "_v", null, null, null, null, null, null);
        if (verticesCursor.moveToFirst()) {
            do {
                Model.VertexContainer block = model.new VertexContainer();
                block.val = new short[3];
                block.type = 0;
                for (int i = 0; i < 3; i++) {
                    block.val[i] = verticesCursor.getShort(i);
                }
                // Vertices, normals and texture coordinates all go into the one containers list,
                // in that order, and are told apart by type 0, 1 and 2.
                model.containers.add(block);
            } while (verticesCursor.moveToNext());
        }
        Cursor normalsCursor = mainDb.query(name + "_n", null, null, null, null, null, null);
        if (normalsCursor.moveToFirst()) {
            do {
                Model.VertexContainer block = model.new VertexContainer();
                block.val = new short[3];
                block.type = 1;
                for (int i = 0; i < 3; i++) {
                    block.val[i] = normalsCursor.getShort(i);
                }
                model.containers.add(block);
            } while (normalsCursor.moveToNext());
        }
        Cursor texCoordsCursor = mainDb.query(name + "_t", null, null, null, null, null, null);
        if (texCoordsCursor.moveToFirst()) {
            do {
                Model.VertexContainer block = model.new VertexContainer();
                block.val = new short[2];
                block.type = 2;
                for (int i = 0; i < 2; i++) {
                    block.val[i] = texCoordsCursor.getShort(i);
                }
                model.containers.add(block);
            } while (texCoordsCursor.moveToNext());
        }
        Cursor scalesCursor = null;
        try {
            scalesCursor = mainDb.query(name, null, null, null, null, null, null);
            if (scalesCursor.moveToFirst()) {
                // Only the first row is read: column 0 is the container scale and column 1 is the
                // texture scale.
                model.containersScale = scalesCursor.getFloat(0);
                model.textureScale = scalesCursor.getFloat(1);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        trianglesCursor.close();
        verticesCursor.close();
        normalsCursor.close();
        texCoordsCursor.close();
        if (scalesCursor != null)
            scalesCursor.close();
        return model;
    }

    public void enqueue(Model3D frame) {
        pendingFrames.add(frame);
        addedCount++;
    }

    /**
     * With a startIndex of 0 or more, reads numbered models from fileName+startIndex upward until
     * readModel returns null. For fileName "walk" and startIndex 1 that is walk1, walk2 and so on.
     * A negative startIndex reads the single model named fileName. isLoaded is set only when no
     * Throwable escapes; any failure is logged under "loadframes", and the database and helper are
     * closed in every case.
     */
    void loadFrame(Model3D frame) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase mainDb = null;
        try {
            dbHelper = openDatabase(frame.basePath);
            mainDb = dbHelper.getReadableDatabase();
            int counter = frame.startIndex;
            if (counter >= 0)
                while (true) {
                    Model model = readModel(mainDb, frame.fileName + counter);
                    Mesh mesh = VertexMesh.create(new MeshData(model, frame.preScale));
                    if (model != null)
                        frame.meshes.add(mesh);
                    else break;
                    counter++;
                }
            else {
                Model model = readModel(mainDb, frame.fileName);
                if (model != null) {
                    Mesh mesh = VertexMesh.create(new MeshData(model, frame.preScale));
                    frame.meshes.add(mesh);
                }
            }
            frame.isLoaded = true;

        } catch (Throwable e) {
            App.getGame().getErrorLogger().logExceptionIn(e, "loadframes");
        } finally {
            if (mainDb != null)
                mainDb.close();
            if (dbHelper != null)
                dbHelper.close();
        }
    }

    /**
     * Takes the data folder from ApplicationInfo on API 17 and above, and from
     * /data/data/<package> below that. The first call for a name on this object replaces any
     * existing file with the asset of the same name, copied in 1024-byte chunks. Copy errors are
     * only logged under "openDB", and a DbHelper for the name is returned either way.
     */
    SQLiteOpenHelper openDatabase(String name) {
        String base = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                App.getAppContext().getApplicationInfo().dataDir : ("/data/data/" + App.getGame().getPackageNameValue());
        String destPath = base + "/databases/";
        File dir = new File(destPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            String newDestPath = destPath + name;
            boolean copied = copiedFiles.contains(name);
            if (!copied) {
                File file = new File(newDestPath);
                boolean needed = !file.exists();
                if (!needed) {
                    file.delete();
                }
                //---copy the db from the assets---
                InputStream input = App.getAppContext().getAssets().open(name);
                file.createNewFile();
                OutputStream output = new FileOutputStream(file);

                //---transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                //---close the streams---
                input.close();
                output.close();
                // The name is recorded only after both streams have closed without error, so a
                // failed copy is tried again on the next call.
                copiedFiles.add(name);
                AppLog.logDebug("MeshLoader", "copy  " + destPath + "  " + name);
            }
        } catch (FileNotFoundException e) {
            App.getGame().getErrorLogger().logExceptionIn(e, "openDB");
        } catch (IOException e) {
            App.getGame().getErrorLogger().logExceptionIn(e, "openDB");
        }
        return new DbHelper(App.getAppContext(), name);
    }

    /**
     * Walks queuedFrames from the last index down, so remove(i) never shifts an entry that has not
     * been visited yet. Each VertexMesh is replaced in place when VertexBufferAttribute.create
     * returns non-null; otherwise the mesh is kept. A frame whose conversion throws is logged and
     * left in the list, so it is tried again on the next call.
     */
    void processQueued() {
        if (!pendingFrames.isEmpty()) {
            if (loaderThread == null) {
                loaderThread = new Thread(new QueueAdvanceTask(this));
                loaderThread.start();
            }
        }
        if (!queuedFrames.isEmpty()) {
            for (int i = queuedFrames.size() - 1; i >= 0; i--) {
                try {
                    Model3D frame = queuedFrames.get(i);
                    for (int j = 0; j < frame.meshes.size(); j++) {
                        Mesh mesh = frame.meshes.get(j);
                        if (mesh instanceof VertexMesh) {
                            VertexBufferAttribute buffers = VertexBufferAttribute.create((VertexMesh) mesh);

                            if (buffers != null)
                                frame.meshes.set(j, buffers);
                        }
                    }
                    queuedFrames.remove(i);
                } catch (Throwable e) {
                    App.getGame().getErrorLogger().logException(e);
                }
            }
        }
    }
}
