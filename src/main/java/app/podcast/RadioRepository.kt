/*
 * Loads radios from the extended DAO on the IO dispatcher and maps each row to a domain Radio
 * through RadioMapper, returning null when the DAO finds nothing.
 */
package app.podcast

import app.dao.extended.RadioExtendedDao
import app.radio.mapper.RadioMapper
import com.calteto.core.domain.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RadioRepository(private val radioExtendedDao: RadioExtendedDao) {
    suspend fun getRadio(id: Long): Radio? {
        return withContext(Dispatchers.IO) {
            radioExtendedDao.getRadioById(id)?.let { return@let RadioMapper.toRadio(it) }
        }
    }

    suspend fun getCurrentRadio(): Radio? =
        withContext(Dispatchers.IO) {
            radioExtendedDao.getFirstRadio()?.let { RadioMapper.toRadio(it) }
        }
}
