import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/*
 * Stand-in for the aasegoliv program of asegolivo.jar (the insurer's affiliation query),
 * which can't be had here.
 * Uso: aasegoliv tipo dni apaterno amaterno primerNombre segundoNombre archivoSalida
 * Escribe en archivoSalida los seis primeros argumentos, uno por linea.
 */
public class aasegoliv {
	public static void main(String[] args) throws IOException
	{
		File archivo = new File(args[6]);
		if (archivo.getParentFile() != null)
			archivo.getParentFile().mkdirs(); //Crea la carpeta del archivo si no existe
		PrintWriter pw = new PrintWriter(archivo);
		for (int i = 0; i < 6; i++)
			pw.println(args[i]);
		pw.close();
	}
}
