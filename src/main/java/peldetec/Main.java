package peldetec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;

/*
 * SERVIDOR XML-RPC.

 * Metodos implementados:
 * 1.- public int verificarConexionEssalud(String ipEssalud)
 * 	   Verifica conexion con Essalud en base a la linea IP que ingrese como parametro y devuelve 1
 *     si hay conexion
 * 2.- public int getDatosEssalud(String ipEssalud, String tipo, String dniPaciente, String apaterno, String amaterno,
 *                                String primerNombre, String segundoNombre, String nomArchivoTxt)
 *     Ejecuta el .jar que genera el archivo de texto de salida.
 * 3.- public String acreditar(String ipEssalud, String nomArchivoTxt)
 *     Devuelve el contenido del archivo generado, con las lineas separadas por '*'
 */
public class Main {
	final static int puerto=8090;
	static Vector<String> datos, pacientes;
	
	public static void main(String[] args) throws IOException
	{
		try
        {
            System.out.println ("Intentando iniciar el Servidor XML-RPC en el puerto 8090..." );
            // WebServer: Servidor de Web XML RPC. El servidor XML-RPC se ejecuta por debajo del servidor Web (webServer)
            WebServer webserver = new WebServer (puerto);
            System.out.println ("Inicializaci\u00f3n exitosa" );
            
            //Al servidor se le vincula los metodos de la clase Main() 
            webserver.addHandler ("Servidor", new Main() );
            System.out.println ("Servidor registrado al XmlRpcServidor" );
        }
        catch (IOException io) { System.out.println( "No fue posible iniciar el servidor: " + io.getMessage() ); }
        catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Verifica conexion con Essalud a partir de la direccion ip de la red que ingresa como parametro
	*/
	public int verificarConexionEssalud(String ipEssalud)
	{
		int hayConexion=0;
		try 
        {
			String redEssalud=ipEssalud.substring(0, 9);
			
			Process pr = Runtime.getRuntime().exec("cmd /c ipconfig"); //Comando cmd para consultar las direcciones IP de los adaptadores de red
			BufferedReader brStdOut = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			BufferedReader  brStdErr= new BufferedReader(new InputStreamReader(pr.getErrorStream()));
			String str=null;
			datos = new Vector<String>(); String salidaIpConfig="";
			while ((str=brStdOut.readLine())!=null){
				salidaIpConfig=salidaIpConfig+str+"|";
			}
			if(salidaIpConfig.indexOf(redEssalud)==-1)
		   	 	System.out.println("Error: No hay conexion a VPN de ESSALUD");
	        else
			{
				System.out.println("Dirección de red encontrada como probable de Essalud:"+redEssalud);
				hayConexion=1;
			}
		   	brStdOut.close();
		   	brStdErr.close();
		   	pr.destroy();
        }
        catch (IOException ex) { hayConexion=0; }
		catch (Exception e) { hayConexion=0;} 
        catch (Throwable e){
		}
		return hayConexion;
	}
	  
	/**
	 * Obtiene los datos de afiliacion en el caso de Essalud
	*/
	public int getDatosEssalud(String ipEssalud,String tipo, String dniPaciente, String apaterno, String amaterno, String primerNombre, String segundoNombre, String nomArchivoTxt)
	{
		int existeArchivo=0;
		if(verificarConexionEssalud(ipEssalud)==1)
		{
			try 
			{
				File archivo=archivoEnCarpeta(nomArchivoTxt);
				if(archivo.exists()==false) //Se evita ejecutar de nuevo el .jar cuando ya se tiene el archivo resultante
				{
			   	    Process pr = Runtime.getRuntime().exec(new String[] {"java", "-cp", "D:\\Jar\\gxclassr.jar;D:\\Jar\\asegolivo.jar", "aasegoliv", String.valueOf(tipo), String.valueOf(dniPaciente), String.valueOf(apaterno), String.valueOf(amaterno), String.valueOf(primerNombre), String.valueOf(segundoNombre), archivo.getPath()});
					pr.waitFor(); //Espera a que termine el proceso ejecutado
					if(archivo.exists()) //Solo hay datos si el proceso creo el archivo de salida
						existeArchivo=1;
	    			pr.destroy();
			 	}else{
					existeArchivo=1;
		        }
			}
			catch (IOException ex) { existeArchivo=0; }
	        catch (Throwable e){
			}
			return existeArchivo;
		}
		return existeArchivo;
	}
	
	public String acreditar(String ipEssalud, String nomArchivoTxt)
	{
		String resultado="nada", pac="";
		try 
   	 	{
			BufferedReader br= new BufferedReader(new FileReader(archivoEnCarpeta(nomArchivoTxt)));
        	String linea;   
        	while ((linea = br.readLine()) != null){
        		 //Cambiar Ñ por [n]
        		linea=linea.replace("Ñ", "[n]");
        		pac+=linea+"*";
        	}
        	resultado=pac;
        	br.close();
        }
		catch(IOException x) { resultado="Excepcion al cargar archivo"; 	}
		catch (Throwable e) {}
		return resultado;
	}
	
	/**
	 * Devuelve el archivo de texto indicado dentro de la carpeta D:\Jar
	*/
	private static File archivoEnCarpeta(String nomArchivoTxt) throws IOException
	{
		File base = new File("D:\\Jar").getCanonicalFile();
		File archivo = new File(base, nomArchivoTxt + ".txt").getCanonicalFile();
		if (!archivo.toPath().startsWith(base.toPath()))
			throw new IOException("Nombre de archivo no valido: " + nomArchivoTxt);
		return archivo;
	}
	
	
	
	
	
}
