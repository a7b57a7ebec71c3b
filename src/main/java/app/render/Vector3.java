/*
 * Mutable three-component float vector: most operations change the values in place, while cross
 * returns a new instance.
 */
package app.render;

/**
 * Represents a vector with 3 values.
 */
public class Vector3
{
	/**
	 * getValues hands out this array itself, so writes through it change the vector.
	 */
	public float[] values = new float[3];

	public Vector3()
	{
	    this.values = new float[3];
	}

	public Vector3(float x, float y, float z)
	{
		values[0] = x;
		values[1] = y;
		values[2] = z;
	}

	public Vector3(float[] values)
	{
		this.values[0] = values[0];
		this.values[1] = values[1];
		this.values[2] = values[2];
	}

    public Vector3(Vector3 vect){
        this.values[0] = vect.values[0];
        this.values[1] = vect.values[1];
        this.values[2] = vect.values[2];
    }


	public Vector3(double x, double y, double z)
	{
		this.values = new float[3];
		this.values[0] = (float)x;
		this.values[1] = (float)y;
		this.values[2] = (float)z;
	}

	public void add(Vector3 vector)
	{
		values[0] += vector.values[0];
        values[1] += vector.values[1];
        values[2] += vector.values[2];
	}

	public float length()
	{
		return (float)Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
	}

	public float x()
	{
		return values[0];
	}

	public float y()
	{
		return values[1];
	}

	public float z()
	{
		return values[2];
	}

	@Override
	public boolean equals(Object o)
	{
		Vector3 v = (Vector3) o;

		// Components are compared with exact float equality, with no tolerance.
		if (x() == v.x())
		{
			if (y() == v.y())
			{
				if (z() == v.z())
				{
					return true;
				}
			}
		}

		return false;
	}

	public void scale(float f)
	{
		values[0] *= f;
        values[1] *= f;
        values[2] *= f;
	}

	public void normalize()
	{
		double len = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);

		// A zero-length vector is left unchanged rather than divided by zero.
		if (len == 0)
		{
			return;
		}

		values[0] = (float)(values[0] / len);
		values[1] = (float)(values[1] / len);
		values[2] = (float)(values[2] / len);
	}


	/**
	 * Rotates about the axis (x, y, z) as given, so only a unit axis gives a pure rotation; with
	 * axis (0,0,1) and angle π/2, (1,0,0) becomes (0,-1,0).
	 */
	public void rotate(double angle, int x, int y, int z)
	{
        // кватернионы так:

		for(int i=0; i<this.values.length; i+=3){
            float xt=values[i];
            float yt=values[i+1];
            float zt=values[i+2];
            float qw = (float) Math.cos(angle / 2);
            float qx=x* (float)Math.sin(angle / 2);
            float qy=y*(float)Math.sin(angle / 2);
            float qz=z*(float)Math.sin(angle / 2);

            values[i] =	(1 - 2*qy*qy - 2*qz*qz) * xt + 	(2*qx*qy + 2*qw*qz) * yt + (2*qx*qz - 2*qw*qy) * zt;

            values[i+1] = (2*qx*qy - 2*qw*qz) * xt + (1 - 2*qx*qx - 2*qz*qz) * yt + (2*qy*qz + 2*qw*qx) * zt;

            values[i+2] =   (2*qx*qz + 2*qw*qy) * xt +  (2*qy*qz - 2*qw*qx) * yt +(1 - 2*qx*qx - 2*qy*qy) * zt;
        }




	}

	public void set(Vector3 vector)
	{
		setValues(vector.values);
	}

	public void setValues(float[] values)
	{
		// Copies only the first three entries, so a longer array is read only in part and a
		// shorter one throws.
		System.arraycopy(values, 0, this.values, 0, 3);
	}

	public void setX(float x)
	{
		values[0] = x;
	}

	public void setZ(float z)
	{
		values[2] = z;
	}

	public void subtract(Vector3 vector)
	{
        values[0] -= vector.values[0];
        values[1] -= vector.values[1];
        values[2] -= vector.values[2];
	}

	public float[] getValues()
	{
		return values;
	}

	public Vector3 cross(Vector3 vector)
	{
		// Computes the argument crossed with this vector: (1,0,0).cross((0,1,0)) gives (0,0,-1).
		float x = vector.y() * z() - vector.z() * y();
		float y = vector.z() * x() - vector.x() * z();
		float z = vector.x() * y() - vector.y() * x();

		return new Vector3(x, y, z);
	}

	@Override
	public String toString()
	{
		return "X:" + values[0] + " Y:" + values[1] + " Z:" + values[2];
	}
}
